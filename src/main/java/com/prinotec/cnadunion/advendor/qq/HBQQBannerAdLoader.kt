/*
 * Makes banner ads for the QQ vendor without any network request. After checking that HBQQAdHelper
 * has been initialized, it returns an HBQQBannerAd stamped with the current time, and that ad does
 * its real load later, in its show method.
 */
package com.prinotec.cnadunion.advendor.qq

import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.banner.HBBannerAd

class HBQQBannerAdLoader(
    context: Context,
    adPlacement: String,
    adInfo: AdInfo
) : HBBaseAdLoader<HBBannerAd>(context, adPlacement, adInfo) {

    companion object {
        private const val TAG = "HBQQSplashAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBBannerAd>, params: HBAdParams?) {
        if (!HBQQAdHelper.inited) {
            "$adPlacement not init".logE(TAG)
            listener.onFailed("$adPlacement not init")
            return
        }
        "$adPlacement".logI(TAG)
        listener.onSucceed(HBQQBannerAd(adPlacement, System.currentTimeMillis(), adInfo))
    }

}
