/*
 * Produces splash ads without any network request. If HBQQAdHelper reports the SDK initialized,
 * the loader at once hands the listener a new HBQQSplashAd stamped with the current time, and the
 * real fetch is left to that ad's show. Otherwise it fails straight away.
 */
package com.prinotec.cnadunion.advendor.qq

import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.utils.log
import com.prinotec.cnadunion.utils.logE

class HBQQSplashAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    HBBaseAdLoader<HBSplashAd>(context, adPlacement, adInfo) {
    private companion object {
        const val TAG: String = "HBQQSplashAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBSplashAd>, params: HBAdParams?) {
        if (!HBQQAdHelper.inited) {
            TAG logE "$adPlacement not init"
            listener.onFailed("$adPlacement not init")
            return
        }
        val ad = HBQQSplashAd(adPlacement, adInfo, System.currentTimeMillis(), context)
        listener.onSucceed(ad)
        TAG log "$adPlacement loadAd success"
    }

}
