/*
 * Base type for rewarded video ads, which show with a required Activity.
 */
package com.prinotec.cnadunion.adtype.rewardvideo

import android.app.Activity
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd
import java.lang.ref.WeakReference

/**
 * The reference is optional and weak, so holding the ad does not keep that Activity alive.
 */
abstract class HBRewardVideoAd(
  adPlacement: String,
  adInfo: AdInfo,
  time: Long,
  val attachedActivityRef: WeakReference<Activity>? = null
) :
  HBBaseAd(adPlacement, adInfo, time) {
  abstract fun show(listener: HBRewardVideoAdListener, activity: Activity)

  /**
   * A no-op unless a subclass overrides it.
   */
  open fun release() {}
}
