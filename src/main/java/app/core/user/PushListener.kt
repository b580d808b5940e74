/*
 * Receives push tokens from the vendor SDKs and reports each one to the server through
 * DrinkApiClient.reportPushToken, using a per-vendor channel number and a per-vendor callback. The
 * shared tokenReported flag links the two sides: each on*Token call reports only while it is
 * false, and the vendor callback sets it to true only on a success code. After one report
 * succeeds, every later token from any vendor is ignored until reportAgain clears the flag.
 */
package app.core.user

import app.base.AppContextHolder
import app.push.PushCallback
import app.network.api.DrinkApiClient
import com.prinotec.pushunion.HBPushManager
import com.prinotec.waterpal.BuildConfig

class PushListener : PushCallback {

    var tokenReported: Boolean = false
        set(reported) {
            field = reported
        }

    fun onHuaweiToken(token: String?) {
        "onHuaweiPushToken: $token"
        // A null token or an already reported one skips the network call; a failed report leaves
        // the flag false, so the next delivered token tries again.
        if (token != null && !tokenReported) {
            DrinkApiClient.reportPushToken(4, token, HuaweiTokenCallback(this))
        }
    }

    fun onOppoToken(token: String?) {
        "onOppoPushToken: $token"
        if (token != null && !tokenReported) {
            DrinkApiClient.reportPushToken(1, token, OppoTokenCallback(this))
        }
    }

    fun onVivoToken(token: String?) {
        "onVivoPushToken: $token"
        if (token != null && !tokenReported) {
            DrinkApiClient.reportPushToken(2, token, VivoTokenCallback(this))
        }
    }

    /** After a login: push is set up again, so its token is reported again, under the account. */
    fun reportAgain() {
        // The flag is cleared before init, so tokens the new init delivers pass the guard above.
        tokenReported = false
        HBPushManager.init(AppContextHolder.getContext(), BuildConfig.DEBUG, this)
    }

    fun onHeytapRegistered() {

    }

    fun onVivoInitialized() {

    }

    fun onPushEnabled() {

    }
}
