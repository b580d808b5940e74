/*
 * Drives the explanation guide's main button as a three-step state machine on activity.state. Step
 * 0 switches to the notification page. Step 1 moves on only once notifications are enabled and
 * otherwise opens the system settings. Step 2 opens MainActivity and closes the guide. Steps 0 and
 * 1 set up the next views before incrementing state, so the next click takes the next branch, and
 * every branch logs an analytics event.
 */
package app.guide.callbacks

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsTracker
import app.ui.ActivityIntent
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class ExplanationButtonClickListener(val activity: ExplanationGuideActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A state outside 0–2 matches no branch, so a click then does nothing.
        when (activity.state) {
            0 -> {
                activity.setupNotificationState()
                activity.state++
                AnalyticsTracker.track(activity, "guide", "explanation", "scroll_to_notification")
            }
            // While notifications stay off, state remains 1, so the user can come back from
            // settings and press again.
            1 -> if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                activity.setupViews()
                activity.state++
                AnalyticsTracker.track(activity, "guide", "explanation", "scroll_to_coins")
            } else {
                // From Android 8.0 (API 26) the app details screen is opened with a package URI.
                // The older path uses the notification settings action with package and uid
                // extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(intent)
                    AnalyticsTracker.track(activity, "guide", "explanation", "start_notification_setting")
                } else {
                    //比8.0低的版本
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", activity.packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                    activity.startActivity(intent)
                    AnalyticsTracker.track(activity, "guide", "explanation", "start_notification_setting")
                }
            }
            2 -> {
                val mainActivityIntent = ActivityIntent(activity, MainActivity::class.java)
                // Tells MainActivity that it was started from the guide.
                mainActivityIntent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_GUIDE")
                activity.startActivity(mainActivityIntent)
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                // Finishing after startActivity removes the guide from the back stack, and the
                // fade pair above replaces the default transition.
                activity.finish()
                AnalyticsTracker.track(activity, "guide", "explanation", "start_main")
            }
        }
    }
}
