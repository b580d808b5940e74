/*
 * Completes the setting guide. It locks the finish button, saves the weight chosen on the ruler,
 * starts the activity's animations, marks the guide as finished and logs the click.
 */
package app.guide.callbacks

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import app.analytics.AnalyticsTracker
import app.network.api.AppSingleton
import app.drink.store.UserProfile
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.SettingGuideActivity
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager

class SettingFinishClickListener(
        val activity: SettingGuideActivity,
        val rulerManager: RulerLayoutManager
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val finishButton = activity.findViewById<AppCompatButton>(R.id.finishButton) as Button
        // The button is locked first, so repeated taps cannot save the weight and start the
        // animations a second time.
        finishButton.isClickable = false
        // Ruler positions count from zero, so snapPosition 59 saves 60, the same number
        // WeightRulerSelectListener shows.
        val weight = rulerManager.snapPosition + 1
        UserProfile.setWeight(weight.toFloat())

        activity.startAnimations()

        AppSingleton.markGuideFinished()

        AnalyticsTracker.track(activity, "guide", "setting", "finish_clicked")
    }
}
