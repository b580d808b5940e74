/*
 * Lets the user skip the notification step: it sets up the following views, advances
 * activity.state the same way a granted step 1 does, and logs the choice.
 */
package app.guide.callbacks

import android.view.View
import app.analytics.AnalyticsTracker
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class NextTimeClickListener(val activity: ExplanationGuideActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.setupViews()
        activity.state++
        AnalyticsTracker.track(activity, "guide", "explanation", "next_time_clicked")
    }
}
