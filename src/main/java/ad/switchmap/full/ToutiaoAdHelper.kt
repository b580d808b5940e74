/*
 * Holds the process-wide TTAdSdk setup and a per-placement record of when an ad was last shown.
 * initSdk must run before any loader in this package, because each loader checks initialized and
 * fails with a not-init message when it is false. recordShowTime is called by the show handlers
 * and writes to an MMKV store.
 */
package ad.switchmap.full

import android.content.Context
import app.sdk.ads.util.isDebug
import app.sdk.ads.util.isWifi
import app.report.ErrorReporter
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.prinotec.waterpal.R
import com.tencent.mmkv.MMKV

object ToutiaoAdHelper {

    /**
     * Becomes true only once TTAdSdk.init returns without throwing, and loaders read it before
     * each request.
     */
    var initialized = false

    /**
     * The key ends with the placement, so placement home is stored as
     * tt_last_show_ad_placement_time_home, and a later show overwrites it.
     */
    fun recordShowTime(adPlacement: String, loadTime: Long = System.currentTimeMillis()) {
        val mmkv = MMKV.mmkvWithID("hb_ad_union", 2)
        mmkv.putLong("tt_last_show_ad_placement_time_$adPlacement", loadTime)
    }

    fun initSdk(context: Context, appId: String, supportMultiProcess: Boolean = false) {
        // Repeated calls return early, so the first call's appId and settings stay in effect.
        if (initialized) {
            return
        }
        try {
            val builder = TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getString(R.string.app_name))
                .debug(isDebug())
                .supportMultiProcess(supportMultiProcess)
                .allowShowNotify(true)
                .needClearTaskReset()
            // The network type is checked once, at init time, to choose the direct-download
            // setting.
            val config = if (isWifi()) {
                builder.directDownloadNetworkType()
            } else {
                // direct download allowed on network types 1 to 5
                builder.directDownloadNetworkType(1, 2, 3, 4, 5)
            }.build()
            TTAdSdk.init(context, config, AppIdInitCallback(appId))
            // This is set after init, so an exception leaves it false and a later initSdk call
            // tries again.
            initialized = true
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
