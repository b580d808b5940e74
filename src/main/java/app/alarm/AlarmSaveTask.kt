package app.alarm

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.log.Logger
import app.remind.alarm.model.Alarm
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider

/**
 * Upserts one alarm keyed by its hour and minute. It queries for matching rows, then either
 * updates every match with the prepared values or inserts them as a new row. Exceptions are logged
 * and swallowed, and the cursor is always closed.
 */
internal class AlarmSaveTask(
    private val mContext: Context,
    private val mAlarm: Alarm,
    private val mValues: ContentValues
) : Runnable {
    override fun run() {
        var cursor: Cursor? = null
        try {
            cursor = mContext.contentResolver.query(
                AlarmDataProvider.CONTENT_URI,
                null,
                "Hour = ? AND Minute = ?",
                arrayOf(mAlarm.hour.toString(), mAlarm.minute.toString()),
                "Hour asc,Minute asc"
            )
            // A null cursor means neither an update nor an insert happens.
            cursor?.let {
                if (it.count > 0) {
                    mContext.contentResolver.update(
                        AlarmDataProvider.CONTENT_URI,
                        mValues, "Hour = ? AND Minute = ?",
                        arrayOf(mAlarm.hour.toString(), mAlarm.minute.toString())
                    )
                } else {
                    mContext.contentResolver.insert(AlarmDataProvider.CONTENT_URI, mValues)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        } finally {
            cursor?.close()
        }
    }
}
