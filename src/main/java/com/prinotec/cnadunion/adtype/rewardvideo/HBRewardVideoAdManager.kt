/*
 * Single entry point for rewarded video ads. Every call forwards to one shared HBAdHelper bound to
 * the REWARD_VIDEO placement type, so all rewarded placements share that helper's state.
 */
package com.prinotec.cnadunion.adtype.rewardvideo

import android.content.Context
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBAdHelper
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams

object HBRewardVideoAdManager {
  @JvmField
  val adHelper = HBAdHelper<HBRewardVideoAd>(AdPlacementType.REWARD_VIDEO)

  fun isAdPlacementEnable(adPlacement: String) = adHelper.isAdPlacementEnable(adPlacement)

  /**
   * extraData defaults to null, so callers may omit it.
   */
  fun loadAd(
    context: Context, adPlacement: String,
    listener: HBAdLoadListener<HBRewardVideoAd>, extraData: HBAdParams? = null
  ) = adHelper.loadAd(context, adPlacement, listener, extraData)

  fun existValidAd(adPlacement: String) = adHelper.existValidAd(adPlacement)

  fun preloadAd(
    context: Context, adPlacement: String, extraData: HBAdParams? = null
  ) = adHelper.preloadAd(context, adPlacement, extraData)
}
