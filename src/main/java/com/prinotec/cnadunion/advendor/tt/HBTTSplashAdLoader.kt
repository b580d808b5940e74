/*
 * Builds a portrait splash-ad request for this placement's vendor ad id and passes it to the
 * vendor SDK. The SDK's error, timeout and load callbacks become calls on the caller's
 * HBAdLoadListener, and a loaded ad is wrapped in HBTTSplashAd along with the time it arrived.
 */
package com.prinotec.cnadunion.advendor.tt

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.utils.DisplayUtil
import com.prinotec.cnadunion.utils.RequestManager

class HBTTSplashAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : HBBaseAdLoader<HBSplashAd>(context, adPlacement, adInfo) {

    private companion object {
        const val TAG = "HBTTSplashAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBSplashAd>, params: HBAdParams?) {
        // Asks for images as wide as the screen and as tall as the screen minus the navigation
        // bar, and sends RequestManager's device id as the user id.
        AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .setImageAcceptedSize(
                DisplayUtil.screenWidth(context),
                DisplayUtil.screenWithOutNavigationBarHeight(context)
            )
            .setUserID(RequestManager.deviceId)
            .build().let {
                // apply returns the SDK object itself, so the elvis branch fails the listener only
                // when createAdNative returns null, and in that case no request is made.
                HBTTAdHelper.createAdNative(context)?.apply {
                    loadSplashAd(it, object : TTAdNative.SplashAdListener{
                        override fun onError(code: Int, message: String?) {
                            listener.onFailed("$TAG load ad failed code:$code, message:$message")
                        }

                        override fun onTimeout() {
                            listener.onFailed("$TAG load ad time out")
                        }

                        override fun onSplashAdLoad(ad: TTSplashAd?) {
                            // A null ad is reported as a failure instead of being wrapped.
                            if (ad == null) {
                                listener.onFailed("$TAG load ad == null")
                                return
                            }
                            listener.onSucceed(HBTTSplashAd(adPlacement, adInfo, System.currentTimeMillis(), ad))
                        }
                    }, 3500)
                } ?: listener.onFailed("$TAG not init")
            }
    }

}
