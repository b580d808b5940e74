/*
 * Reads every alarm row through the content provider, sorted by hour then minute, and turns each
 * into an Alarm with its enable flag and day bits. The list then goes to the listener on a handler
 * thread. Any failure while querying or reading is logged, and the rows read so far are still
 * delivered.
 */
package app.alarm

import android.content.Context
import android.database.Cursor
import android.os.Handler
import app.log.Logger
import app.remind.alarm.model.Alarm
import app.remind.alarm.model.DaysOfWeek
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider

class AlarmLoadTask(
    private val mContext: Context,
    private val mHandle: Handler?,
    private val mListener: AlarmScheduler.AlarmsListener
) : Runnable {
    override fun run() {
        val alarms = ArrayList<Alarm>()
        var cursor: Cursor? = null
        try {
            cursor = mContext.contentResolver.query(
                AlarmDataProvider.CONTENT_URI,
                null,
                null,
                null,
                "Hour asc,Minute asc"
            )
            while (cursor != null && cursor.moveToNext()) {
                val hour = cursor.getInt(cursor.getColumnIndex("Hour"))
                val minute = cursor.getInt(cursor.getColumnIndex("Minute"))
                val daysOfWeek =
                    cursor.getInt(cursor.getColumnIndex("SelectedDaysOfWeek"))
                // Only a stored 1 counts as enabled; any other value reads as disabled.
                val enable = cursor.getInt(cursor.getColumnIndex("Enable")) == 1
                val alarm = Alarm(hour, minute)
                alarm.enabled = enable
                alarm.days = DaysOfWeek(daysOfWeek)
                alarms.add(alarm)
            }
        } catch (e: Exception) {
            Logger.logException(e)
        } finally {
            cursor?.close()
        }
        (mHandle ?: AlarmScheduler.mainHandler ?: throw NullPointerException()).post {
            mListener.onAlarmsLoaded(
                alarms
            )
        }
    }
}
