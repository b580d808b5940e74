package ad.loader

import ad.manager.AdInfo
import android.app.Activity

/**
 * 所有广告的基类
 *
 * @param adPlacement 广告位名字
 * @param adInfo 广告配置
 * @param loadedTime 广告加载时间
 */
abstract class AdItem(open val adPlacement: String, open val adInfo: AdInfo, var loadedTime: Long) {

    /**
     * 广告是否需要activity
     */
    open fun needsActivity(): Boolean {
        // By default an ad is not bound to an activity, so load() may hand it to any context.
        return false
    }

    /**
     * 返回广告创建时使用的activity，当不需要activity时返回null，广告可以跨activity使用；
     * 当需要activity时，返回广告实际创建使用的Activity
     * [needsActivity]
     */
    open fun getAttachedActivity(): Activity? = null
}
