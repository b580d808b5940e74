/*
 * Initializes the GDT ad manager one time with an app id. Also records, per placement, when an ad
 * was last shown, in a multi-process MMKV store.
 */
package ad.switchmap.banner

import android.content.Context
import com.qq.e.comm.managers.GDTADManager
import com.tencent.mmkv.MMKV

internal object UnionAdStore
{
    var initialized = false

    fun initialize(context: Context, appId: String)
    {
        // Once a call has succeeded, later calls return early. The flag is set only after initWith
        // returns, so a throwing init leaves it false.
        if (initialized) return
        GDTADManager.getInstance().initWith(context, appId)
        initialized = true
    }
    fun recordShowTime(adPlacement: String, showTime: Long = System.currentTimeMillis())
    {
        val kv = MMKV.mmkvWithID("hb_ad_union", MMKV.MULTI_PROCESS_MODE)
        kv.putLong("qq_last_show_ad_placement_time_$adPlacement", showTime)
    }
}
