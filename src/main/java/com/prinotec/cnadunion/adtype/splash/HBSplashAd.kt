/*
 * Base type for splash ads: subclasses render into a caller-given ViewGroup and report events to
 * an HBSplashAdListener.
 */
package com.prinotec.cnadunion.adtype.splash

import android.view.ViewGroup
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBSplashAd(adPlacement: String, adInfo: AdInfo, timeStamp: Long) : HBBaseAd(adPlacement, adInfo, timeStamp) {

    abstract fun show(viewGroup: ViewGroup, listener: HBSplashAdListener)
}
