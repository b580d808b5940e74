package com.prinotec.waterpal.module.remind

import android.app.PendingIntent
import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import app.core.user.ForegroundCallbacks
import com.prinotec.waterpal.R
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkDataProvider
import com.prinotec.waterpal.common.utils.NotificationUtil
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.module.remind.data.AlarmDBHelper
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider
import com.prinotec.waterpal.module.remind.data.bean.WeekInfo
import com.prinotec.waterpal.module.remind.ui.ExternalHalfScreenRemindActivity
import com.prinotec.waterpal.module.remind.ui.ExternalUnlockRemindActivity
import com.prinotec.waterpal.module.remind.userpresent.UserPresentManager
import java.util.Calendar

/**
 * The drink reminder that RemindManager drives: on unless the reminder mode is "off"; the next
 * reminder is the next enabled reminder time of Alarm.db (today or a later day of its week); a
 * reminder is the drink notification (id 10000; its drink button and a tap go to
 * NotificationClickReceiver), with sound and vibration in the auto mode; with the Me tab's
 * full-screen row on, also the half-screen reminder at once, or the unlock reminder at the next unlock.
 * With the further reminder on, a listed reminder not followed by a drink is repeated once, one
 * reminder interval later. A change of the reminder times, the reminder mode, the further
 * reminder or its interval, or a drink sets the alarm again.
 */
class DrinkRemindStrategy : IRemindStrategy {

    init {
        // Uses the main looper, so onChange, and with it the alarm update, runs on the main
        // thread.
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                RemindManager.updateRemindAlarm()
            }
        }
        // true: changes to descendant URIs such as URI_ALARM/<id> also count.
        HBApplication.context.contentResolver.registerContentObserver(AlarmDataProvider.URI_ALARM, true, observer)
        // the Me tab's reminder mode, further reminder and its interval; a drink ends the wait for the further reminder
        for (key in arrayOf(RemindSettingData.MMKV_REMINDER_MODE, RemindSettingData.MMKV_FURTHER_REMINDER_ENABLE, RemindSettingData.MMKV_REMINDER_INTERVAL)) {
            HBMMKV.registerObserver(HBApplication.context, observer, key)
        }
        // Any drink data change resets the alarm, because a drink cancels a pending further
        // reminder.
        HBApplication.context.contentResolver.registerContentObserver(DrinkDataProvider.URI_BASE, true, observer)
        UserPresentManager.addListener(ForegroundCallbacks())
    }

    /**
     * Two triggers are handled. The unlock trigger only shows a pending unlock reminder, and the
     * alarm trigger posts the notification. Any other category does nothing.
     */
    override fun tryToRemind(category: String, listener: RemindManager.RemindSucceedListener) {
        val context = HBApplication.context
        // the Me tab's full-screen row: the half-screen reminder, now if the user is at the phone,
        // else the unlock reminder once the screen is next unlocked; a drink stores the next
        // reminder time as the allowed one (the widgets, the unlock alert), so none shows before it
        if (category == RemindManager.REMIND_TRIGGER_TYPE_USER_PRESENT) {
            val allowed = HBMMKV.getLong(WaterPalRemindConstants.MMKV_KEY_ALLOWED_USER_PRESENT_REMIND_TIME, 0L)
            // The unlock reminder shows at most once per allowed time. That time must have arrived
            // and be later than the last shown one.
            if (RemindSettingData.unlockAlertReminderEnable && allowed <= System.currentTimeMillis() &&
                allowed > HBMMKV.getLong(WaterPalRemindConstants.MMKV_KEY_LAST_SHOWN_USER_PRESENT_REMIND_TIME, 0L)) {
                showRemind(ExternalUnlockRemindActivity::class.java)
                listener.onSucceed()
            }
            return
        }
        if (category != RemindManager.REMIND_TRIGGER_TYPE_ALARM) {
            return
        }
        if (RemindSettingData.unlockAlertReminderEnable) {
            if (UserPresentManager.isUserPresented()) {
                showRemind(ExternalHalfScreenRemindActivity::class.java)
            } else {
                // When no one is at the phone, now becomes the allowed time. It is later than the
                // last shown time, so the next unlock shows the reminder.
                HBMMKV.putLong(WaterPalRemindConstants.MMKV_KEY_ALLOWED_USER_PRESENT_REMIND_TIME, System.currentTimeMillis())
            }
        }
        val contentIntent = Intent(WaterPalRemindConstants.ACTION_DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED)
        // The package makes the broadcast explicit, so it reaches only this app's receiver.
        contentIntent.setPackage(context.packageName)
        // its drink button, as the half-screen alert's notification has
        val drinkIntent = Intent(WaterPalRemindConstants.ACTION_DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED)
        drinkIntent.setPackage(context.packageName)
        val views = RemoteViews(context.packageName, R.layout.notification_drink_remind)
        views.setOnClickPendingIntent(R.id.button,
            PendingIntent.getBroadcast(context, 10000, drinkIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        views.setTextViewText(R.id.remindMsg, RemindUtils.getRemindDesc(context))
        views.setTextViewText(R.id.button, context.getString(R.string.remind_notification_drink_button))
        views.setTextViewText(R.id.getMore, context.getString(R.string.his_notification_drink_more))
        // Reusing id 10000 replaces an earlier reminder rather than stacking. A tap on a remind
        // action cancels this id.
        NotificationUtil.sendNotification(
            PendingIntent.getBroadcast(context, 10000, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
            views, 10000)
        // Sound and vibration are requested only in the auto mode.
        if (RemindSettingData.reminderMode == RemindSettingData.REMINDER_MODE_AUTO) {
            RemindManager.tryToMakeSoundAndVibration()
        }
        listener.onSucceed()
    }

    private fun showRemind(activity: Class<*>) {
        // Recorded before starting, so the same allowed time cannot show a second reminder.
        HBMMKV.putLong(WaterPalRemindConstants.MMKV_KEY_LAST_SHOWN_USER_PRESENT_REMIND_TIME, System.currentTimeMillis())
        // NEW_TASK is set because the start comes from the application context, not from an
        // activity.
        HBApplication.context.startActivity(Intent(HBApplication.context, activity)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Returns the earliest future time among the enabled alarms and the further reminder. It is
     * Long.MAX_VALUE when there are none, or when the query returns null.
     */
    override fun getNextRemindTime(): Long {
        val now = System.currentTimeMillis()
        var next = Long.MAX_VALUE
        val last = Calendar.getInstance().apply { timeInMillis = RemindManager.lastRemindTime }
        var lastWasListed = false
        val cursor = HBApplication.context.contentResolver.query(AlarmDataProvider.URI_ALARM, null,
            "${AlarmDBHelper.COLUMN_ENABLE} = ?", arrayOf("1"), null) ?: return next
        cursor.use {
            while (it.moveToNext()) {
                val days = it.getInt(it.getColumnIndexOrThrow(AlarmDBHelper.COLUMN_SELECTED_DAYS_OF_WEEK))
                val hour = it.getInt(it.getColumnIndexOrThrow(AlarmDBHelper.COLUMN_HOUR))
                val minute = it.getInt(it.getColumnIndexOrThrow(AlarmDBHelper.COLUMN_MINUTE))
                // Checks whether the last reminder was one of the listed times: same hour and
                // minute, on a weekday selected for it.
                if (hour == last[Calendar.HOUR_OF_DAY] && minute == last[Calendar.MINUTE] &&
                    days and WeekInfo.getTransformedBitSet(last[Calendar.DAY_OF_WEEK]) != 0) {
                    lastWasListed = true
                }
                val calendar = Calendar.getInstance()
                // today, or the first later day of its week (a week on, when only today's time has passed)
                for (offset in 0..WeekInfo.DAYS_IN_A_WEEK) {
                    // Reset from now on every pass, because add and set change the calendar in
                    // place.
                    calendar.timeInMillis = now
                    calendar.add(Calendar.DAY_OF_MONTH, offset)
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    // Zeroing the seconds and milliseconds puts the reminder exactly on its
                    // minute.
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    // Strictly later than now, so a reminder firing at this moment is not picked
                    // again.
                    if (calendar.timeInMillis > now && days and WeekInfo.getTransformedBitSet(calendar[Calendar.DAY_OF_WEEK]) != 0) {
                        next = minOf(next, calendar.timeInMillis)
                        // The first matching day is this alarm's earliest, and minOf keeps the
                        // earliest across all alarms.
                        break
                    }
                }
            }
        }
        // the further reminder ("remind once more when not drunk in time"): one interval after a
        // listed reminder, unless a drink came since
        val again = RemindManager.lastRemindTime + RemindSettingData.reminderInterval
        // lastWasListed means a further reminder does not follow another further reminder, so it
        // repeats only once.
        if (RemindSettingData.furtherReminderEnable && lastWasListed && again > now &&
            DrinkDataManager.queryLastDrinkTime() < RemindManager.lastRemindTime) {
            next = minOf(next, again)
        }
        return next
    }

    /**
     * Every mode except off.
     */
    override fun isRemindEnable() = RemindSettingData.reminderMode != RemindSettingData.REMINDER_MODE_TURN_OFF

    // The newer RemindManager's request code for the reminder alarm.
    override fun getRemindAlarmRequestCode() = 0
}
