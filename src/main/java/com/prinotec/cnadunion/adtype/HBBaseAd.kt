/*
 * Base class for a loaded ad, holding its placement, config and load time; subclasses may bind it
 * to an Activity.
 */
package com.prinotec.cnadunion.adtype

import android.app.Activity
import com.prinotec.cnadunion.AdInfo

abstract class HBBaseAd(val adPlacement: String, val adInfo: AdInfo, var loadedTime: Long) {

    open fun needAttachedActivity() = false

    open val attachedActivity: Activity? get() = null
}
