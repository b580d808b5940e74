/*
 * Replaces the settings screen's item list with the loaded alarms in sorted order and refreshes
 * its adapter, doing nothing once the activity is finishing.
 */
package app.remind.alarm.ui

import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.module.remind.data.bean.Alarm
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import java.util.Collections

class AlarmsLoadedCallback(val activity: RemindTimeSettingActivity) : AlarmDataManager.AlarmDataListener {

    override fun onAlarmDataPrepared(alarmList: MutableList<Alarm>) {
        if (activity.isFinishing) {
            return
        }
        Collections.sort(alarmList)
        activity.items.clear()
        activity.items.addAll(alarmList)
        // Throws if the adapter has not been set yet.
        activity.adapter!!.notifyDataSetChanged()
    }
}
