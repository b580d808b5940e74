/*
 * Coordinates water reminders around one IRemindStrategy, which init supplies. The strategy
 * decides whether and when to remind, while this object arms a single exact wake-up alarm to
 * RemindReceiver and keeps reminder state in HBMMKV. The alarm, user-absent and user-present paths
 * call tryToRemind only while the strategy is enabled. Each success notifies URI_REMIND_SUCCEED
 * and stores the current time as the last reminder; only the alarm path re-arms. Methods that use
 * ContentProviderUtils go through RemindProvider by method name. The Inner methods act on this
 * process's strategy and do nothing until init has set it.
 */
package com.prinotec.waterpal.module.remind

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.common.utils.ContentProviderUtils

object RemindManager {

    const val TAG = "RemindManager"

    const val MMKV_EXPECTED_NEXT_REMIND_TIME =
        "MMKV_EXPECTED_NEXT_REMIND_TIME" //期望的提醒时间
    const val MMKV_LAST_REMIND_TIME = "MMKV_LAST_REMIND_TIME" //上一次提醒时刻
    const val MMKV_HAS_MISSED_REMIND = "MMKV_HAS_MISSED_REMIND" //是否错过了提醒
    const val REMIND_TRIGGER_TYPE_ALARM = "REMIND_TRIGGER_TYPE_ALARM" //触发类型：闹钟
    const val REMIND_TRIGGER_TYPE_USER_ABSENT = "REMIND_TRIGGER_TYPE_USER_ABSENT" //触发类型：用户离开
    const val REMIND_TRIGGER_TYPE_USER_PRESENT = "REMIND_TRIGGER_TYPE_USER_PRESENT" //触发类型：用户回来

    /**
     * Observers can watch these: the first changes after each successful reminder, the second
     * after each newly armed alarm.
     */
    val URI_REMIND_SUCCEED: Uri = Uri.parse(RemindProvider.URI_BASE.toString() + "/remind_succeed")//提醒成功回调
    val URI_SET_ALARM_SUCCEED: Uri =
        Uri.parse(RemindProvider.URI_BASE.toString() + "/set_alarm_succeed") //设置闹钟成功回调

    private var remindStrategy: IRemindStrategy? = null

    interface RemindSucceedListener {
        fun onSucceed()
    }

    /**
     * Epoch milliseconds of the last successful reminder, or 0 if none was recorded.
     */
    val lastRemindTime: Long
        get() = HBMMKV.getLong(MMKV_LAST_REMIND_TIME, 0L)

    /**
     * 是否错过了提醒
     */
    fun hasMissedRemind(): Boolean {
        return HBMMKV.getBoolean(MMKV_HAS_MISSED_REMIND, false)
    }

    /**
     * 设置是否错过了提醒
     */
    fun setHasMissedRemind(value: Boolean) {
        HBMMKV.putBoolean(MMKV_HAS_MISSED_REMIND, value)
    }

    /**
     * 初始化
     */
    fun init(remindStrategy: IRemindStrategy) {
        this.remindStrategy = remindStrategy
        // This compares now with the expected time saved when the alarm was last armed. The
        // Long.MAX_VALUE default means a first run never raises the flag. Example: expected 09:00
        // and init at 09:30 while enabled sets it.
        if (this.remindStrategy?.isRemindEnable() == true) {
            //如果启用了通知提醒
            if (System.currentTimeMillis() > expectedNextRemindTime) {
                //如果现在时间比预期下一次通知时间还晚，说明错过了提醒
                setHasMissedRemind(true)
            }
        }
        updateRemindAlarmInner()
    }

    private val expectedNextRemindTime: Long
        get() = HBMMKV.getLong(MMKV_EXPECTED_NEXT_REMIND_TIME, Long.MAX_VALUE)

    fun getNextRemindTime(): Long {
        val bundle = ContentProviderUtils.call(
            RemindProvider.URI_BASE,
            "METHOD_NEXT_REMIND_TIME",
            null, null)
        // Falls back to Long.MAX_VALUE when the provider returns no bundle or no such extra, which
        // matches what getNextRemindTimeInner returns without a strategy.
        return bundle?.getLong("EXTRA_NEXT_REMIND_TIME", Long.MAX_VALUE) ?: Long.MAX_VALUE
    }

    internal fun getNextRemindTimeInner(): Long {
        return remindStrategy?.getNextRemindTime() ?: Long.MAX_VALUE
    }

    /**
     * 触发闹钟类型通知提醒，如果不符合消息提醒条件，则不触发
     */
    fun notifyRemindAlarmReceived() {
        remindStrategy?.let {
            if (it.isRemindEnable()) {
                it.tryToRemind(REMIND_TRIGGER_TYPE_ALARM, object :
                    RemindSucceedListener {
                    override fun onSucceed() {
                        HBApplication.context.contentResolver.notifyChange(
                            URI_REMIND_SUCCEED,
                            null
                        )
                        setLastRemindTime(System.currentTimeMillis())
                    }
                })
                // The exact alarm that just fired is one-shot, so it is re-armed right after the
                // attempt, whether or not the strategy reported success.
                updateRemindAlarmInner()
            }
        }
    }

    /**
     * 用户离开时提醒
     */
    fun notifyUserAbsent() {
        remindStrategy?.let {
            if (it.isRemindEnable()) {
                it.tryToRemind(REMIND_TRIGGER_TYPE_USER_ABSENT, object :
                    RemindSucceedListener {
                    override fun onSucceed() {
                        HBApplication.context.contentResolver.notifyChange(
                            URI_REMIND_SUCCEED,
                            null
                        )
                        setLastRemindTime(System.currentTimeMillis())
                    }
                })
            }
        }
    }

    /**
     * 用户回来时提醒
     */
    fun notifyUserPresent() {
        remindStrategy?.let {
            if (it.isRemindEnable()) {
                it.tryToRemind(REMIND_TRIGGER_TYPE_USER_PRESENT, object :
                    RemindSucceedListener {
                    override fun onSucceed() {
                        HBApplication.context.contentResolver.notifyChange(
                            URI_REMIND_SUCCEED,
                            null
                        )
                        setLastRemindTime(System.currentTimeMillis())
                    }
                })
            }
        }
    }

    /**
     * 更新闹钟
     */
    fun updateRemindAlarm() {
        // Only asks RemindProvider, by method name, to update the alarm; the returned bundle is
        // ignored.
        ContentProviderUtils.call(
            RemindProvider.URI_BASE,
            "METHOD_UPDATE_REMIND_ALARM",
            null,
            null
        )
    }

    fun updateRemindAlarmInner() {
        if (remindStrategy == null) {
            return
        }

        // Cancelling first is required. cancelRemindAlarm also cancels the PendingIntent, so
        // setRemindAlarm's FLAG_NO_CREATE lookup finds nothing and a fresh alarm is set. Without
        // it, setRemindAlarm would return early and keep the old time. When the strategy is
        // disabled, the alarm simply stays cancelled.
        cancelRemindAlarm()
        if (remindStrategy!!.isRemindEnable()) {
            setRemindAlarm()
            HBApplication.context.contentResolver.notifyChange(URI_SET_ALARM_SUCCEED, null)
        }
    }

    /**
     * 设置提醒闹钟
     */
    private fun setRemindAlarm() {
        if (getExistRemindPendingIntent() != null) {
            return
        }

        // This intent and request code must match getExistRemindPendingIntent's, because the
        // PendingIntent lookup matches on both.
        val remindIntent = Intent(HBApplication.context, RemindReceiver::class.java)
        val remindPendingIntent = PendingIntent.getBroadcast(
            HBApplication.context,
            remindStrategy!!.getRemindAlarmRequestCode(),
            remindIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val alarmManager =
            (HBApplication.context.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
        // From Android 6 on, the idle-allowing variant lets the alarm fire during Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                getNextRemindTimeInner(),
                remindPendingIntent
            )
        } else {
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                getNextRemindTimeInner(),
                remindPendingIntent
            )
        }
        // Saved so that the next init can tell whether this time passed without a newer alarm
        // being armed.
        setExpectedNextRemindTime(getNextRemindTimeInner())
    }

    /**
     * 设置提醒时刻
     */
    fun setLastRemindTime(remindTime: Long) {
        HBMMKV.putLong(MMKV_LAST_REMIND_TIME, remindTime)
    }

    /**
     * 设置期望的下一次提醒时间
     */
    private fun setExpectedNextRemindTime(nextRemindTime: Long) {
        HBMMKV.putLong(MMKV_EXPECTED_NEXT_REMIND_TIME, nextRemindTime)
    }

    /**
     * 取消提醒闹钟
     */
    private fun cancelRemindAlarm() {
        val remindPendingIntent = getExistRemindPendingIntent()
        if (remindPendingIntent != null) {
            val alarmManager = HBApplication.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(remindPendingIntent)
            // Cancelling the PendingIntent itself, and not only the alarm, is what makes later
            // FLAG_NO_CREATE lookups return null.
            remindPendingIntent.cancel()
        }
    }

    /**
     * 检查是否存在提醒闹钟
     */
    private fun getExistRemindPendingIntent(): PendingIntent? {
        // FLAG_NO_CREATE returns null instead of creating an intent, so this only detects. It
        // needs a strategy and is reached only after updateRemindAlarmInner's null check.
        return PendingIntent.getBroadcast(
            HBApplication.context,
            remindStrategy!!.getRemindAlarmRequestCode(),
            Intent(HBApplication.context, RemindReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE
        )
    }

    fun tryToMakeSoundAndVibration() {
        ContentProviderUtils.call(
            RemindProvider.URI_BASE,
            "METHOD_TRY_TO_MAKE_SOUND_AND_VIBRATION",
            null,
            null
        )
    }

}
