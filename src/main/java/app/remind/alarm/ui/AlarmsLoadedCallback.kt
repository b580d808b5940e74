package app.remind.alarm.ui

import app.alarm.AlarmScheduler
import app.remind.alarm.model.Alarm
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import java.util.Collections

class AlarmsLoadedCallback(val activity: RemindTimeSettingActivity) : AlarmScheduler.AlarmsListener {

    override fun onAlarmsLoaded(alarmList: MutableList<Alarm>) {
        if (activity.isFinishing) {
            return
        }
        Collections.sort(alarmList)
        activity.items.clear()
        activity.items.addAll(alarmList)
        activity.adapter!!.notifyDataSetChanged()
    }
}
