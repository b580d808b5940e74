/*
 * Keeps a single exact alarm for the weight-record reminder in step with the reminder settings in
 * KeyValueStore, and posts the reminder notification. scheduleNextReminder and
 * getReminderPendingIntent build matching broadcast intents for WeightReceiver (same action,
 * package and request code 1). scheduleNextReminder returns early while getReminderPendingIntent
 * yields one, so changing the time needs cancelReminder first. registerObservers resets the alarm
 * once, then reacts to edits of the time and enabled keys. getInstance hands out one shared
 * instance.
 */
package app.weight.observer

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Build
import android.os.Handler
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.base.AppContextHolder
import app.remind.RemindManager
import app.storage.KeyValueStore
import app.util.DateUtils
import com.prinotec.waterpal.TransferReceiver
import com.prinotec.waterpal.main.weight.remind.WeightReceiver
import com.prinotec.waterpal.module.remind.NotificationCancelReceiver

class WeightRecordSync {
    /**
     * The no-argument Handler binds to the looper of the thread that builds this instance, so
     * every observer callback below runs on that thread.
     */
    val handler = Handler()

    fun cancelReminder() {
        // Nothing is scheduled when no matching PendingIntent is found, so there is nothing to
        // cancel.
        val pendingIntent: PendingIntent = getReminderPendingIntent() ?: return
        val alarmManager = AppContextHolder.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        // Cancelling the PendingIntent as well as the alarm lets scheduleNextReminder schedule
        // again, since it bails out while getReminderPendingIntent still returns one.
        pendingIntent.cancel()
    }

    fun registerObservers() {
        // Cancel before scheduling so an alarm left from earlier is replaced by one at the current
        // time setting; scheduleNextReminder alone would keep the old one.
        if (isReminderEnabled()) {
            this.cancelReminder()
            this.scheduleNextReminder()
        }
        val context = AppContextHolder.getContext()
        val reminderTimeObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                // A time change cancels first for the same reason, then reschedules only while the
                // reminder is on.
                cancelReminder()
                if (isReminderEnabled()) {
                    scheduleNextReminder()
                }
            }
        }
        KeyValueStore.registerObserver(context, reminderTimeObserver, "MMKV_WEIGHT_REMINDER_TIME")
        val context1 = AppContextHolder.getContext()
        val reminderTimeChangeObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
            }
        }
        KeyValueStore.registerObserver(context1, reminderTimeChangeObserver, "MMKV_WEIGHT_REMINDER_TIME")
        val context2 = AppContextHolder.getContext()
        val reminderEnabledObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                // Turning the reminder on schedules it (a no-op if one already exists); turning it
                // off cancels it.
                if (isReminderEnabled()) {
                    scheduleNextReminder()
                } else {
                    cancelReminder()
                }
            }
        }
        KeyValueStore.registerObserver(context2, reminderEnabledObserver, "MMKV_WEIGHT_REMINDER_ENABLED")
    }

    fun scheduleNextReminder() {
        // At most one reminder alarm exists at a time; a pending one is left untouched.
        if (getReminderPendingIntent() != null) {
            return
        }
        val intent = Intent(AppContextHolder.getContext(), WeightReceiver::class.java)
        intent.setPackage(AppContextHolder.getContext().packageName)
        intent.action = "com.prinotec.waterpal.weight.ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED"
        val alarmTimes = ArrayList<Long>()
        if (KeyValueStore.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false)) {
            val dayStart = DateUtils.getDayStartMillis()
            // The stored reminder time is an offset added to the start of today, so the list holds
            // at most this one entry.
            alarmTimes.add(KeyValueStore.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L) + dayStart)
        }
        alarmTimes.sort()
        // First reminder time that has not passed yet, otherwise the earliest one on the next day
        var triggerTime = 0L
        var found = false
        for (time in alarmTimes) {
            if (System.currentTimeMillis() > time) continue
            found = true
            triggerTime = time
            break
        }
        // Example: if now is already past today's start plus the offset, the loop finds nothing
        // and the alarm goes to the same time tomorrow. With the reminder off the list is empty,
        // triggerTime stays 0 and the alarm below is still set with it.
        if (!found) {
            triggerTime = if (alarmTimes.isEmpty()) 0L else alarmTimes[0] + 86400000L
        }
        // Extras are not part of PendingIntent matching, so getReminderPendingIntent still finds
        // this intent without the type.
        intent.putExtra("EXTRA_WEIGHT_RECORD_REMIND_TYPE", 0)
        val pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getContext(), 1, intent, 134217728)
        val alarmManager = AppContextHolder.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // setExactAndAllowWhileIdle exists from API 23 and lets the alarm fire during Doze; older
        // releases use setExact.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(0, triggerTime, pendingIntent)
        } else {
            alarmManager.setExact(0, triggerTime, pendingIntent)
        }
    }

    /**
     * Posts the reminder as a custom-layout notification whose tap and layout click broadcast the
     * given type to TransferReceiver. The id 10002 serves as both the click request code and the
     * notification id, and cancelling before notify reposts a fresh notification. Its own sound is
     * null and its vibration pattern a single 0; RemindManager.tryToMakeSoundAndVibration is
     * called after posting. Dismissal sends "notification_cancelled" to NotificationCancelReceiver
     * through deleteIntent.
     */
    fun showReminderNotification(type: Int) {
        val context = AppContextHolder.getContext()
        val intent = Intent(context, TransferReceiver::class.java)
        intent.setPackage(context.packageName)
        intent.action = "com.prinotec.waterpal.weight.ACTION_WEIGHT_RECORD_REMIND_NOTIFICATION_CLICKED"
        intent.putExtra("EXTRA_WEIGHT_RECORD_REMIND_TYPE", type)
        val remoteViews = RemoteViews(context.packageName, 2131558662)
        val pendingIntent = PendingIntent.getBroadcast(context, 10002, intent, 134217728)
        remoteViews.setOnClickPendingIntent(2131363571, pendingIntent)
        val builder = NotificationCompat.Builder(context, "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000")
        builder.setPriority(2)
        builder.setSmallIcon(2131231247)
            .setContentIntent(pendingIntent)
            .setContentTitle(context.getString(2131886994))
            .setContentText(context.getString(2131886993))
            .setContent(remoteViews)
            .setAutoCancel(true)
            .setWhen(0L)
        val notification = builder.build()
        notification.flags = notification.flags or 0x10
        notification.vibrate = longArrayOf(0L)
        notification.sound = null
        val cancelIntent = Intent(context, NotificationCancelReceiver::class.java)
        cancelIntent.action = "notification_cancelled"
        notification.deleteIntent = PendingIntent.getBroadcast(context, 10000, cancelIntent, 268435456)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(10002)
        notificationManager.notify(10002, notification)
        RemindManager.tryToMakeSoundAndVibration()
    }

    companion object {
        @JvmField
        @Volatile
        var instance: WeightRecordSync? = null

        @JvmStatic
        fun getReminderPendingIntent(): PendingIntent? {
            val intent = Intent(AppContextHolder.getContext(), WeightReceiver::class.java)
            intent.setPackage(AppContextHolder.getContext().packageName)
            intent.action = "com.prinotec.waterpal.weight.ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED"
            return PendingIntent.getBroadcast(AppContextHolder.getContext(), 1, intent, 536870912)
        }

        @JvmStatic
        fun getInstance(): WeightRecordSync {
            if (instance == null) {
                synchronized(WeightRecordSync::class.java) {
                    if (instance == null) {
                        instance = WeightRecordSync()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun isReminderEnabled(): Boolean {
            return KeyValueStore.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false)
        }
    }
}
