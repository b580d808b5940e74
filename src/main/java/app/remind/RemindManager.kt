/*
 * Keeps one exact RTC_WAKEUP alarm aimed at RemindReceiver for the active strategy's next trigger
 * time, and the strategy is cast to RemindManager2 wherever its behaviour is used. Remind
 * bookkeeping lives in KeyValueStore: the last remind time, the missed flag and the expected next
 * remind time. Results are announced through notifyChange on two RemindProvider URIs. Until
 * setRemindStrategy is called, refreshAlarm and the trigger methods do nothing and
 * createRemindPendingIntent throws. Some requests go to RemindProvider through ProviderCaller
 * rather than being handled here.
 */
package app.remind

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.keepalive.device.ProviderCaller
import com.prinotec.waterpal.module.remind.RemindProvider
import com.prinotec.waterpal.module.remind.RemindReceiver
import app.base.AppContextHolder
import app.storage.KeyValueStore

/**
 * 提醒
 */
object RemindManager {

    /**
     * 提醒策略。
     */
    private var strategy: RemindStrategy? = null

    /**
     * Both URIs sit under RemindProvider.URI_BASE. The RemindTrigger implementations notify
     * remindSucceedUri, and refreshAlarm notifies setAlarmSucceedUri.
     */
    private val remindSucceedUri = Uri.parse("${RemindProvider.URI_BASE}/remind_succeed")
    private val setAlarmSucceedUri = Uri.parse("${RemindProvider.URI_BASE}/set_alarm_succeed")

    /**
     * 上一次提醒是否被漏掉
     */
    fun hasMissedRemind() = KeyValueStore.getBoolean("MMKV_HAS_MISSED_REMIND", false)

    fun getSetAlarmSucceedUri() = setAlarmSucceedUri

    fun getRemindSucceedUri() = remindSucceedUri

    /**
     * Returns Long.MAX_VALUE when no strategy is set. A strategy that is not a RemindManager2
     * makes the cast throw.
     */
    fun getNextRemindTime() = (strategy as RemindManager2?)?.getNextTriggerTime() ?: Long.MAX_VALUE

    fun getLastRemindTime() = KeyValueStore.getLong("MMKV_LAST_REMIND_TIME", 0L)

    fun setHasMissedRemind(missed: Boolean) {
        KeyValueStore.putBoolean("MMKV_HAS_MISSED_REMIND", missed)
    }

    /**
     * 更新提醒时间
     */
    fun updateRemindAlarm() {
        // Does no scheduling itself; it asks RemindProvider, through ProviderCaller, to run its
        // update-remind-alarm method.
        ProviderCaller.call(RemindProvider.URI_BASE, "METHOD_UPDATE_REMIND_ALARM", null, null)
    }

    /**
     * 设置上一次提醒的时间
     */
    fun setLastRemindTime(time: Long) {
        KeyValueStore.putLong("MMKV_LAST_REMIND_TIME", time)
    }

    fun getNextRemindTimeFromProvider(): Long {
        var nextAlarm = Long.MAX_VALUE
        val result = ProviderCaller.call(RemindProvider.URI_BASE, "METHOD_NEXT_REMIND_TIME", null, null)
        // Long.MAX_VALUE is the fallback both when the call returns null and when the bundle lacks
        // the extra.
        if (result != null) {
            nextAlarm = result.getLong("EXTRA_NEXT_REMIND_TIME", Long.MAX_VALUE)
        }
        return nextAlarm
    }

    fun setRemindStrategy(remindStrategy: RemindStrategy) {
        this.strategy = remindStrategy
        // If the alarm stored by the last refreshAlarm should already have fired, the remind is
        // marked as missed. When nothing was stored, the Long.MAX_VALUE default keeps this check
        // false.
        if ((remindStrategy as RemindManager2).isReminderModeEnabled()) {
            val expectedNextRemindTime = KeyValueStore.getLong("MMKV_EXPECTED_NEXT_REMIND_TIME", Long.MAX_VALUE)
            if (System.currentTimeMillis() > expectedNextRemindTime) {
                // 预期的提醒时间已过，记为漏掉了提醒
                setHasMissedRemind(true)
            }
        }
        // This must come after the missed check. refreshAlarm overwrites
        // MMKV_EXPECTED_NEXT_REMIND_TIME, so running it first would hide an overdue remind.
        refreshAlarm()
    }

    /**
     * Looks up the existing remind broadcast without creating one. With FLAG_NO_CREATE, a null
     * result means no matching PendingIntent is registered.
     */
    fun createRemindPendingIntent() : PendingIntent? {
        // 未设置提醒策略时抛出异常
        strategy!!

        val intent = Intent(AppContextHolder.getContext(), RemindReceiver::class.java)
        return PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, PendingIntent.FLAG_NO_CREATE)
    }

    /**
     * 刷新提醒闹钟
     */
    fun refreshAlarm() {
        if (strategy == null) {
            return
        }

        // Cancels both the old alarm and the PendingIntent itself. Cancelling the PendingIntent is
        // what lets the FLAG_NO_CREATE lookup below return null, so a fresh intent with request
        // code 0 gets scheduled.
        createRemindPendingIntent()?.let {
            val alarmManager: AlarmManager = AppContextHolder.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(it)
            it.cancel()
        }

        if ((strategy!! as RemindManager2).isReminderModeEnabled()) {

            if (createRemindPendingIntent() == null) {
                val alarmIntent = Intent(AppContextHolder.getContext(), RemindReceiver::class.java)
                strategy!!
                val sender = PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                val alarmManager: AlarmManager = AppContextHolder.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // On API 23 and later, setExactAndAllowWhileIdle lets the alarm fire during Doze.
                // Older versions use setExact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, getNextRemindTime(), sender)
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, getNextRemindTime(), sender)
                }

                // Stored so that the next setRemindStrategy can tell whether this time passed
                // without a remind.
                KeyValueStore.putLong("MMKV_EXPECTED_NEXT_REMIND_TIME", getNextRemindTime())
            }


            // Sent whenever reminder mode is on, even when this pass scheduled no new alarm.
            AppContextHolder.getContext().contentResolver.notifyChange(setAlarmSucceedUri, null)
        }
    }

    /**
     * 尝试运行闹钟
     */
    fun triggerAlarmRemind() {
        // Comparing with == true turns both a missing strategy and a disabled mode into a no-op.
        if ((strategy as RemindManager2?)?.isReminderModeEnabled() == true) {
            (strategy!! as RemindManager2).trigger("REMIND_TRIGGER_TYPE_ALARM", AlarmRemindTrigger())

            // Only the alarm path reschedules, because an exact alarm fires once. The screen on
            // and off triggers leave the pending alarm in place.
            refreshAlarm()
        }
    }

    /**
     * 尝试运行息屏提醒
     */
    fun triggerUserAbsentRemind() {
        if ((strategy as RemindManager2?)?.isReminderModeEnabled() == true) {
            (strategy!! as RemindManager2).trigger("REMIND_TRIGGER_TYPE_USER_ABSENT", UserAbsentRemindTrigger())
        }
    }

    /**
     * 尝试运行亮屏提醒
     */
    fun triggerUserPresentRemind() {
        if ((strategy as RemindManager2?)?.isReminderModeEnabled() == true) {
            (strategy!! as RemindManager2).trigger("REMIND_TRIGGER_TYPE_USER_PRESENT", UserPresentRemindTrigger())
        }
    }

    /**
     * 尝试运行声音和震动
     */
    fun tryToMakeSoundAndVibration() {
        // Passed to RemindProvider through ProviderCaller, like updateRemindAlarm.
        ProviderCaller.call(RemindProvider.URI_BASE, "METHOD_TRY_TO_MAKE_SOUND_AND_VIBRATION", null, null)
    }

    /**
     * 提醒接口
     */
    interface RemindTrigger {

        /**
         * Carries out one remind. Each implementation shown notifies remindSucceedUri and records
         * the last remind time.
         */
        fun trigger()
    }
}
