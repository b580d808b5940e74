/*
 * Puts a loaded express ad into the unlock dialog's ad container, making it visible, and logs a
 * failed load; the dialog keeps the ad so its close action can destroy it.
 */
package app.remind.alarm.ui

import android.view.View
import android.widget.FrameLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.ui.ExternalUnlockRemindActivity
import app.ad.express.ExpressAd
import app.analytics.AnalyticsTracker
import ad.loader.AdLoadListener

class UnlockAdLoadCallback(val host: ExternalUnlockRemindActivity.UnlockRemindDialog) : AdLoadListener<ExpressAd> {
    override fun onAdLoaded(ad: ExpressAd) {
        val expressAd = ad
        // Clearing the container first keeps a previous ad's views from stacking with the new one.
        host.findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
        host.expressAd = expressAd
        host.findViewById<FrameLayout>(R.id.adContainer).visibility = View.VISIBLE
        host.expressAd?.show(host.findViewById(R.id.adContainer), UnlockAdListener(this, expressAd), host.outer)
    }

    override fun onAdLoadFailed(message: String?) {
        val logMessage = "message $message"
        AnalyticsTracker.logEvent(host.context, "ad", "unlock_alert", "failed")
    }
}
