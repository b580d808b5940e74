/*
 * Base type for banner ads, which subclasses draw into a caller's ViewGroup and later free.
 */
package com.prinotec.cnadunion.adtype.banner

import android.app.Activity
import android.view.ViewGroup
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBBannerAd(adPlacement: String, adInfo: AdInfo, time: Long) : HBBaseAd(adPlacement, adInfo, time) {
  /**
   * The Activity is optional here and defaults to null.
   */
  abstract fun show(group: ViewGroup, listener: HBBannerAdListener, activity: Activity? = null)
  abstract fun release()
}
