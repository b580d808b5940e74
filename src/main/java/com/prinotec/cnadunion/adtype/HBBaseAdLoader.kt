/*
 * Base class for a vendor loader built for one AdInfo; loadAd reports its result through the
 * listener.
 */
package com.prinotec.cnadunion.adtype

import android.content.Context
import com.prinotec.cnadunion.AdInfo

abstract class HBBaseAdLoader<T: HBBaseAd>(val context: Context, val adPlacement: String, val adInfo: AdInfo) {

    abstract fun loadAd(hbAdLoadListener: HBAdLoadListener<T>, adParams: HBAdParams? = null)

}
