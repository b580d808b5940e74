/*
 * A generic ad item with no added behavior. Its constructor takes the load time before the ad
 * info, unlike GenericAd.
 */
package ad.switchmap.banner

import ad.manager.AdInfo
import app.ad.base.GenericAd

class UnionAd(adPlacement: String, loadedTime: Long, adInfo: AdInfo) : GenericAd(adPlacement, adInfo, loadedTime)
