package app.keepalive.device

import android.net.Uri
import android.os.Bundle
import app.base.AppContextHolder
import app.report.ErrorReporter

/*
 * @param uri The URI, using the content:// scheme, for the content to call.
 * @param method The method to call on the provider.
 * @param arg An optional single argument to the method.
 * @param extras An optional Bundle as a single argument to the method.
 * @return A Bundle that contains the result of the call, or null if the resolver failed to call the provider.
 */
object ProviderCaller {
    var providerFailed: Boolean = false
    var lastFailureTime: Long = 0

    fun call(uri: Uri, method: String, arg: String?, extras: Bundle?): Bundle? = callWithRetry(uri, method, arg, extras)

    fun callWithRetry(uri: Uri, method: String, arg: String?, extras: Bundle?): Bundle? {
        var result: Bundle? = null
        var fails = 0
        val app = AppContextHolder.context

        // Up to three attempts (i = 0, 1, 2), with a 3 ms pause after each null result, including
        // the last.
        for (i in 0..2) {
            try {
                result = app.contentResolver.call(uri, method, arg, extras)
            } catch (e: SecurityException) {
                // A SecurityException counts as a failure and the loop retries. An
                // IllegalArgumentException stops at once and leaves result null.
                ++fails
            } catch (e: IllegalArgumentException) {
                break
            }
            if (result != null) {
                break
            } else {
                try {
                    Thread.sleep(3)
                } catch (e: InterruptedException) {
                    ErrorReporter.report(e)
                }
            }
        }
        // Only the first failure sets providerFailed. Nothing here resets it, so later failures
        // skip this block.
        if (fails != 0 && !providerFailed) {
            providerFailed = true
            val now = System.currentTimeMillis()
            // Time since lastFailureTime. For example, 7,200,000 ms gives 7200 s, 120 min, 2 h.
            val durationInSec = (now - lastFailureTime) / 1000
            if (durationInSec > 60) {
                val durationInMin = durationInSec / 60
                if (durationInMin > 60) {
                    val durationInHour = durationInMin / 60
                    if (durationInHour > 24) {
                        val durationInDay = durationInHour / 24
                    }
                }
            }
        }

        // Null when every attempt threw or returned null.
        return result
    }
}
