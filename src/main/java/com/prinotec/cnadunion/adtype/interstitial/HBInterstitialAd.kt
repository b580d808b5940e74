/*
 * Base type for interstitial ads. Unlike banners, show takes no ViewGroup and needs a non-null
 * Activity.
 */
package com.prinotec.cnadunion.adtype.interstitial

import android.app.Activity
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBInterstitialAd(adPlacement: String, adInfo: AdInfo, time: Long) :
  HBBaseAd(adPlacement, adInfo, time) {
  abstract fun show(listener: HBInterstitialAdListener, activity: Activity)
  abstract fun release()
}
