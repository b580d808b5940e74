/*
 * Requests a portrait full-screen video ad for this placement's vendor ad id and reports the
 * outcome to the caller's HBAdLoadListener, wrapping a loaded ad in HBTTVideoAd with its arrival
 * time. Unlike the splash loader, it sends no user id and passes no timeout. Its SDK listener has
 * no timeout callback, so onError is the only SDK callback that reports a failure.
 */
package com.prinotec.cnadunion.advendor.tt

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.video.HBVideoAd
import com.prinotec.cnadunion.utils.DisplayUtil

class HBTTVideoAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : HBBaseAdLoader<HBVideoAd>(context, adPlacement, adInfo) {

    private companion object {
        const val TAG = "HBTTVideoAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBVideoAd>, params: HBAdParams?) {
        AdSlot.Builder()
            .setCodeId(adInfo.adId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(
                DisplayUtil.screenWidth(context),
                DisplayUtil.screenWithOutNavigationBarHeight(context)
            )
            .setOrientation(TTAdConstant.VERTICAL)
            .build().let {
                // apply returns that same SDK object, so the elvis branch runs only when
                // createAdNative returns null.
                HBTTAdHelper.createAdNative(context)?.apply {
                    loadFullScreenVideoAd(it, object : TTAdNative.FullScreenVideoAdListener {
                        override fun onError(code: Int, message: String?) {
                            listener.onFailed("$TAG $adPlacement load failed code:$code, message:$message")
                        }

                        override fun onFullScreenVideoAdLoad(videoAd: TTFullScreenVideoAd) {
                            // Success is reported on the load callback, without waiting for the
                            // cache callback.
                            listener.onSucceed(HBTTVideoAd(adPlacement, adInfo, System.currentTimeMillis(), videoAd))
                        }

                        override fun onFullScreenVideoCached() {
                        }
                    })
                } ?: listener.onFailed("$TAG not init")
            }
    }

}
