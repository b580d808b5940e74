/*
 * Video-ad facade that forwards every call to one HBAdHelper bound to AdPlacementType.VIDEO, so
 * callers can check, preload or load video ads by placement name alone. The helper is created once
 * with this singleton and is shared by all callers, so every video placement goes through the same
 * instance.
 */
package com.prinotec.cnadunion.adtype.video

import android.content.Context
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBAdHelper
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams

/**
 * 视频广告管理类
 */
object HBVideoAdManager {

    private val adHelper: HBAdHelper<HBVideoAd> = HBAdHelper(AdPlacementType.VIDEO)

    fun existValidAd(adPlacement: String) = adHelper.existValidAd(adPlacement)

    fun isAdPlacementEnable(adPlacement: String) = adHelper.isAdPlacementEnable(adPlacement)

    fun loadAd(context: Context, adPlacement: String, listener: HBAdLoadListener<HBVideoAd>, params: HBAdParams? = null) =
        adHelper.loadAd(context, adPlacement, listener, params)

    fun preloadAd(context: Context, adPlacement: String, params: HBAdParams? = null) =
        adHelper.preloadAd(context, adPlacement, params)
}
