package app.remind.alarm.ui

import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import com.prinotec.waterpal.module.remind.ui.view.DaysOfWeekSettingView

class DaysOfWeekChangeListener(val adapter: RemindTimeSettingActivity.TimeAdapter,
        val holder: RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) : DaysOfWeekSettingView.OnDaysOfWeekSettingChangedListener {
}
