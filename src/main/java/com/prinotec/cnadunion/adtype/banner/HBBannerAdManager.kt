/*
 * Single entry point for banner ads. Every call forwards to one shared HBAdHelper bound to the
 * BANNER placement type, so enable checks, loading, preloading and validity checks for all banner
 * placements share that helper's state.
 */
package com.prinotec.cnadunion.adtype.banner

import android.content.Context
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBAdHelper
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams

object HBBannerAdManager {
  @JvmField
  val adHelper = HBAdHelper<HBBannerAd>(AdPlacementType.BANNER)

  fun isAdPlacementEnable(adPlacement: String) = adHelper.isAdPlacementEnable(adPlacement)

  fun loadAd(
    context: Context, adPlacement: String,
    listener: HBAdLoadListener<HBBannerAd>, extraData: HBAdParams?
  ) = adHelper.loadAd(context, adPlacement, listener, extraData)

  fun existValidAd(adPlacement: String) = adHelper.existValidAd(adPlacement)

  fun preloadAd(
    context: Context, adPlacement: String, extraData: HBAdParams?
  ) = adHelper.preloadAd(context, adPlacement, extraData)
}
