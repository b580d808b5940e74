/*
 * Reloads the settings screen's items and then closes it when the done view is clicked.
 */
package app.remind.alarm.ui

import android.view.View
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity

class DoneClickListener(val activity: RemindTimeSettingActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.reloadItems()
        activity.finish()
    }
}
