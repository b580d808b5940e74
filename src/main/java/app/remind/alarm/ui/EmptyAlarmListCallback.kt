package app.remind.alarm.ui

import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import com.prinotec.waterpal.module.remind.data.bean.Alarm

/** Takes the alarms reloaded as the reminder screen closes and does nothing with them. */
class EmptyAlarmListCallback : AlarmDataManager.AlarmDataListener {
    /**
     * The list passed in is neither read nor kept.
     */
    override fun onAlarmDataPrepared(alarmList: MutableList<Alarm>) {
    }
}
