/*
 * Single entry point for interstitial ads. Every call forwards to one shared HBAdHelper bound to
 * the INTERSTITIAL placement type, so all interstitial placements share that helper's state.
 */
package com.prinotec.cnadunion.adtype.interstitial

import android.content.Context
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBAdHelper
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams

object HBInterstitialAdManager {
  @JvmField
  val adHelper = HBAdHelper<HBInterstitialAd>(AdPlacementType.INTERSTITIAL)

  fun isAdPlacementEnable(adPlacement: String) = adHelper.isAdPlacementEnable(adPlacement)

  /**
   * extraData defaults to null here, so callers may omit it. The banner and express managers
   * require it.
   */
  fun loadAd(
    context: Context, adPlacement: String,
    listener: HBAdLoadListener<HBInterstitialAd>, extraData: HBAdParams? = null
  ) = adHelper.loadAd(context, adPlacement, listener, extraData)

  fun existValidAd(adPlacement: String) = adHelper.existValidAd(adPlacement)

  /**
   * extraData defaults to null here as well.
   */
  fun preloadAd(
    context: Context, adPlacement: String, extraData: HBAdParams? = null
  ) = adHelper.preloadAd(context, adPlacement, extraData)
}
