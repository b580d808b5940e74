/*
 * Base type for express ads, which subclasses draw into a caller's ViewGroup and later free.
 */
package com.prinotec.cnadunion.adtype.express

import android.app.Activity
import android.view.ViewGroup
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBExpressAd(adPlacement: String, adInfo: AdInfo, time: Long) : HBBaseAd(adPlacement, adInfo, time) {
  /**
   * The Activity is optional here and defaults to null.
   */
  abstract fun show(group: ViewGroup, listener: HBExpressAdListener, activity: Activity? = null)
  abstract fun release()
}
