/*
 * Deletes every alarm row whose Hour and Minute equal the given values through the content
 * provider; the numbers are passed as string selection arguments.
 */
package app.alarm

import android.content.Context
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider

class AlarmDeleteTask(
    private val mContext: Context,
    private val mHour: Int,
    private val mMinute: Int
) : Runnable {
    override fun run() {
        mContext.contentResolver.delete(
            AlarmDataProvider.CONTENT_URI,
            "Hour = ? AND Minute = ?",
            arrayOf(mHour.toString(), mMinute.toString())
        )
    }
}
