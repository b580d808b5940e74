/*
 * When a progress animation ends with progress at 1 or above, shows a success toast, closes the
 * dialog and logs an analytics event.
 */
package app.pet.restore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.Toast
import app.analytics.AnalyticsTracker

class RestoreSuccessListener(private val owner: RestoreProgressUpdater): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        // Animations that end below 1 are intermediate steps and do nothing.
        if (owner.owner.progress >= 1f) {
            Toast.makeText(owner.owner.context, "数据恢复成功~", Toast.LENGTH_LONG).show()
            owner.owner.dismiss()
            AnalyticsTracker.trackEvent(owner.owner.context, "setting", "data", "restore_progress_alert_show")
        }

    }
}
