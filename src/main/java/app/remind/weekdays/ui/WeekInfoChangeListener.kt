/*
 * Toggles one day in the setting view's week bits when an item is clicked. It then refreshes that
 * item and reports the new bits to the view's listener.
 */
package app.remind.weekdays.ui

import android.view.View
import app.remind.alarm.model.DaysOfWeek
import app.ui.ItemClickListener
import com.prinotec.waterpal.module.remind.ui.view.DaysOfWeekSettingView

class WeekInfoChangeListener(val settingView: DaysOfWeekSettingView) : ItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        if (position < 0 || position > 7) {
            return
        }
        // When the stored bits equal this item's bit alone, the click is ignored rather than
        // clearing them.
        if (settingView.weekInfo!!.bits == DaysOfWeek.dayBits[position]) {
            return
        }
        if (settingView.weekInfo!!.days.contains(DaysOfWeek.dayBits[position])) {
            settingView.weekInfo!!.clearDay(DaysOfWeek.dayBits[position])
        } else {
            // OR adds this item's bit and keeps the others.
            settingView.weekInfo!!.let { it.bits = DaysOfWeek.dayBits[position] or it.bits }
        }
        settingView.adapter!!.notifyItemChanged(position)
        // weekInfo, adapter and the listener must all be set, or the !! calls throw.
        settingView.onDaysOfWeekSettingChangedListener!!.onDaysOfWeekSettingChanged(settingView.weekInfo!!.bits)
    }


}
