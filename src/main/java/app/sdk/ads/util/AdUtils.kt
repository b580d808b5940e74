package app.sdk.ads.util

import ad.manager.AdHelper
import android.content.Context
import android.net.ConnectivityManager
import app.base.AppContextHolder

/** Whether the ad library runs in its test environment ([AdHelper.init]'s debug). */
fun isDebug(): Boolean = AdHelper.debug

/** Whether the active network is Wi-Fi. */
@Suppress("DEPRECATION")
fun isWifi(): Boolean {
    // A missing service or no active network gives false.
    val cm = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return cm?.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
}
