/*
 * Sorts loaded express ad views by the eCPM of their bound data, highest first, because it
 * compares the second argument against the first.
 */
package ad.switchmap.banner

import com.qq.e.ads.nativ.NativeExpressADView
import java.util.Comparator

// 按 eCPM 从高到低排序
internal class ExpressAdPriceComparator<T>() : Comparator<T>
{
    override fun compare(o1: T, o2: T): Int
    {
        return compareValues((o2 as NativeExpressADView).boundData.ecpm, (o1 as NativeExpressADView).boundData.ecpm)
    }
}
