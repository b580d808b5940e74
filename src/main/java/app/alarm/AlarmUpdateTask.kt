/*
 * Writes the given values into each alarm-provider row whose Hour and Minute columns equal the
 * alarm's, with both numbers sent as string selection arguments.
 */
package app.alarm

import android.content.ContentValues
import android.content.Context
import app.remind.alarm.model.Alarm
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider

class AlarmUpdateTask(val context: Context, val values: ContentValues,
                      val alarm: Alarm) : Runnable {

    override fun run() {
        context.contentResolver.update(AlarmDataProvider.URI_ALARM, values,
                "Hour = ? AND Minute = ?",
                arrayOf(alarm.hour.toString(), alarm.minute.toString()))
    }
}
