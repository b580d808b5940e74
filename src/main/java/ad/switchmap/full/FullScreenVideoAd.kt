package ad.switchmap.full

import ad.manager.AdInfo
import app.ad.nativead.NativeAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

// The loaded SDK ad is accepted and kept.
class FullScreenVideoAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long,
  val ad:  TTFullScreenVideoAd) :
    NativeAd(adPlacement, adInfo, loadedTime) {
}
