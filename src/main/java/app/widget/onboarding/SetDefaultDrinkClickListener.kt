/*
 * Handles a tap on the widget guide screen by setting up the activity's drink switcher view to
 * change the widget's drink type, giving it a confirm listener that refreshes the guide's drink
 * info, showing it with animation, and logging the tap. The view is looked up by id again for each
 * of these steps.
 */
package app.widget.onboarding

import android.view.View
import app.analytics.AnalyticsTracker
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.prinotec.waterpal.module.widget.WidgetGuideActivity

class SetDefaultDrinkClickListener(val activity: WidgetGuideActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<SwitchDrinkView>(R.id.switchDrinkView).configure(activity, SwitchDrinkView.SwitchDrinkType.CHANGE_APPWIDGET_DRINK_TYPE, null, false)
        activity.findViewById<SwitchDrinkView>(R.id.switchDrinkView).confirmButtonClickedListener = SetDefaultDrinkConfirmListener(this)
        activity.findViewById<SwitchDrinkView>(R.id.switchDrinkView).showWithAnimation()

        AnalyticsTracker.trackEvent(activity, "widget", "guide_page", "setting_default_drink_type_button_clicked")
    }
}
