/*
 * Handles the OK tap on the widget intro screen by opening the guide activity first and then
 * logging the tap.
 */
package app.widget.onboarding

import android.view.View
import app.analytics.AnalyticsTracker
import com.prinotec.waterpal.module.widget.WidgetIntroActivity

class IntroOkClickListener(val activity: WidgetIntroActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.openGuideActivity()
        AnalyticsTracker.trackEvent(activity, "widget", "intro_page", "ok_button_clicked")
    }
}
