package com.prinotec.waterpal.module.remind

import android.app.PendingIntent
import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import com.prinotec.cnframework.HBApplication
import com.prinotec.waterpal.common.utils.NotificationUtil
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.module.remind.data.AlarmDBHelper
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider
import com.prinotec.waterpal.module.remind.data.bean.WeekInfo
import java.util.Calendar

/**
 * The drink reminder that RemindManager drives: on unless the reminder mode is "off"; the next
 * reminder is the next enabled reminder time of Alarm.db (today or a later day of its week); a
 * reminder is the drink notification (id 10000), with sound and vibration in the auto mode.
 * A change of the reminder times sets the alarm again.
 */
class DrinkRemindStrategy : IRemindStrategy {

    init {
        HBApplication.context.contentResolver.registerContentObserver(AlarmDataProvider.URI_ALARM, true,
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    RemindManager.updateRemindAlarm()
                }
            })
    }

    override fun tryToRemind(category: String, listener: RemindManager.RemindSucceedListener) {
        // The screen on/off reminders are the half-screen and unlock screens' own.
        if (category != RemindManager.REMIND_TRIGGER_TYPE_ALARM) {
            return
        }
        val context = HBApplication.context
        val contentIntent = Intent(WaterPalRemindConstants.ACTION_DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED)
        contentIntent.setPackage(context.packageName)
        NotificationUtil.sendNotification(
            PendingIntent.getBroadcast(context, 10000, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
            null, 10000)
        if (RemindSettingData.reminderMode == RemindSettingData.REMINDER_MODE_AUTO) {
            RemindManager.tryToMakeSoundAndVibration()
        }
        listener.onSucceed()
    }

    override fun getNextRemindTime(): Long {
        val now = System.currentTimeMillis()
        var next = Long.MAX_VALUE
        val cursor = HBApplication.context.contentResolver.query(AlarmDataProvider.URI_ALARM, null,
            "${AlarmDBHelper.COLUMN_ENABLE} = ?", arrayOf("1"), null) ?: return next
        cursor.use {
            while (it.moveToNext()) {
                val days = it.getInt(it.getColumnIndexOrThrow(AlarmDBHelper.COLUMN_SELECTED_DAYS_OF_WEEK))
                val hour = it.getInt(it.getColumnIndexOrThrow(AlarmDBHelper.COLUMN_HOUR))
                val minute = it.getInt(it.getColumnIndexOrThrow(AlarmDBHelper.COLUMN_MINUTE))
                val calendar = Calendar.getInstance()
                // today, or the first later day of its week (a week on, when only today's time has passed)
                for (offset in 0..WeekInfo.DAYS_IN_A_WEEK) {
                    calendar.timeInMillis = now
                    calendar.add(Calendar.DAY_OF_MONTH, offset)
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    if (calendar.timeInMillis > now && days and WeekInfo.getTransformedBitSet(calendar[Calendar.DAY_OF_WEEK]) != 0) {
                        next = minOf(next, calendar.timeInMillis)
                        break
                    }
                }
            }
        }
        return next
    }

    override fun isRemindEnable() = RemindSettingData.reminderMode != RemindSettingData.REMINDER_MODE_TURN_OFF

    // The newer RemindManager's request code for the reminder alarm.
    override fun getRemindAlarmRequestCode() = 0
}
