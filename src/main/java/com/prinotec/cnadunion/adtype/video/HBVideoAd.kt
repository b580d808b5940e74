/*
 * Base type for video ads: subclasses play the ad in the given Activity and report events to an
 * HBVideoAdListener.
 */
package com.prinotec.cnadunion.adtype.video

import android.app.Activity
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBVideoAd(adPlacement: String, adInfo: AdInfo, timeStamp: Long) : HBBaseAd(adPlacement, adInfo, timeStamp) {

    abstract fun show(listener: HBVideoAdListener, activity: Activity)

}
