package ad.switchmap.full

import ad.manager.AdInfo
import app.ad.base.GenericAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

// The loaded ad is kept by this wrapper.
class BannerAd(
    adPlacement: String,
    adInfo: AdInfo,
    loadTime: Long,
    val ad: TTNativeExpressAd
) : GenericAd(adPlacement, adInfo, loadTime) {

}
