/*
 * Base for reward ads, holding an optional weak reference to an Activity. Subclasses show the ad
 * on a given Activity and report to a RewardAdListener.
 */
package app.ad.reward

import ad.manager.AdInfo
import ad.loader.AdItem
import android.app.Activity
import java.lang.ref.WeakReference

abstract class RewardAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadedTime: Long,
    val activityRef: WeakReference<Activity>?
) : AdItem(adPlacement, adInfo, loadedTime) {
    abstract fun show(listener: RewardAdListener, activity: Activity)
}
