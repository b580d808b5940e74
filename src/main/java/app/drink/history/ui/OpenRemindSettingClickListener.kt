/*
 * On click, starts RemindTimeSettingActivity from the host fragment, then sets its transition
 * animations on the fragment's activity.
 */
package app.drink.history.ui

import android.view.View
import app.ui.ActivityIntent
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity

class OpenRemindSettingClickListener(val host: DrinkHistoryFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        host.startActivity(ActivityIntent(host.requireActivity(), RemindTimeSettingActivity::class.java))
        host.requireActivity().overridePendingTransition(2130771980, 2130771981)
    }
}
