package app.alarm

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import app.helper.ContentObserverHelper
import app.remind.alarm.model.Alarm
import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.util.DateUtils

/**
 * Owns the background worker thread and the main-thread handler that the alarm tasks post to, and
 * holds the nap and wake/sleep rules that shift or mute alarms. init must run first, because until
 * then both handlers are null and nothing gets posted. Only in the package's ":work" process, init
 * registers five observers whose callbacks post refresh tasks to the worker. Schedule times are
 * compared as milliseconds since midnight, with defaults of 08:00 for waking and 22:00 for sleep.
 */
object AlarmScheduler {
    /**
     * Handler on the single HandlerThread that init starts, so posted tasks and observer callbacks
     * run one at a time in order.
     */
    @JvmField
    var workerHandler: Handler? = null

    @JvmField
    var mainHandler: Handler? = null

    /**
     * Called by AlarmLoadTask with a list sorted by hour then minute, which may be partial if the
     * read failed.
     */
    interface AlarmsListener {
        fun onAlarmsLoaded(alarms: List<Alarm>?)
    }

    /**
     * The tag names the worker thread. The first-run flag is stored right after the refresh is
     * posted, so it is queued once whether or not it later succeeds.
     */
    fun init(tag: String) {
        mainHandler = Handler(Looper.getMainLooper())
        val handlerThread = HandlerThread(tag)
        handlerThread.start()
        workerHandler = Handler(handlerThread.looper)
        // 首次运行时自动生成喝水闹钟
        if (!KeyValueStore.getBoolean("MMKV_HAS_AUTO_GENERATED_DRINK_ALARM", false)) {
            scheduleReload()
            KeyValueStore.putBoolean("MMKV_HAS_AUTO_GENERATED_DRINK_ALARM", true)
        }
        // 取当前进程名
        val context = AppContextHolder.getContext()
        // Finds this process's name by its pid; if the list is missing or has no match, no
        // observers are registered.
        val myPid = Process.myPid()
        val activityManager = context.getSystemService("activity") as? ActivityManager
        var processName: String? = null
        val runningAppProcesses = activityManager?.runningAppProcesses
        if (runningAppProcesses != null) {
            for (info in runningAppProcesses) {
                if (info.pid == myPid) {
                    processName = info.processName
                    break
                }
            }
        }
        // 只在 :work 进程监听作息时间的变化
        if (processName == AppContextHolder.getContext().packageName + ":work") {
            // Each observer is built with workerHandler so onChange runs on the worker thread;
            // false means only the exact key URI is watched.
            val weekendWakeUpContext = AppContextHolder.getContext()
            val weekendWakeUpObserver = WeekendWakeUpObserver(this, workerHandler)
            ContentObserverHelper.getContentResolver(
                weekendWakeUpContext, "context",
                weekendWakeUpObserver, "contentObserver",
                "MMKV_WEEKEND_WAKE_UP_TIME", "key"
            ).registerContentObserver(
                ContentObserverHelper.buildContentUri(
                    weekendWakeUpContext,
                    StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_WEEKEND_WAKE_UP_TIME"
                ), false, weekendWakeUpObserver
            )
            val napStartContext = AppContextHolder.getContext()
            val napStartObserver = NapStartObserver(this, workerHandler)
            ContentObserverHelper.getContentResolver(
                napStartContext, "context",
                napStartObserver, "contentObserver",
                "MMKV_NAP_START_TIME", "key"
            ).registerContentObserver(
                ContentObserverHelper.buildContentUri(
                    napStartContext,
                    StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_NAP_START_TIME"
                ), false, napStartObserver
            )
            val napEndContext = AppContextHolder.getContext()
            val napEndObserver = NapEndObserver(this, workerHandler)
            ContentObserverHelper.getContentResolver(
                napEndContext, "context",
                napEndObserver, "contentObserver",
                "MMKV_NAP_END_TIME", "key"
            ).registerContentObserver(
                ContentObserverHelper.buildContentUri(
                    napEndContext,
                    StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_NAP_END_TIME"
                ), false, napEndObserver
            )
            val wakeUpContext = AppContextHolder.getContext()
            val wakeUpObserver = WakeUpObserver(
                this, workerHandler
            )
            ContentObserverHelper.getContentResolver(
                wakeUpContext, "context",
                wakeUpObserver, "contentObserver",
                "MMKV_WAKE_UP_TIME", "key"
            ).registerContentObserver(
                ContentObserverHelper.buildContentUri(
                    wakeUpContext,
                    StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_WAKE_UP_TIME"
                ), false, wakeUpObserver
            )
            val sleepTimeContext = AppContextHolder.getContext()
            val sleepTimeObserver = SleepTimeObserver(this, workerHandler)
            ContentObserverHelper.getContentResolver(
                sleepTimeContext, "context",
                sleepTimeObserver, "contentObserver",
                "MMKV_SLEEP_TIME", "key"
            ).registerContentObserver(
                ContentObserverHelper.buildContentUri(
                    sleepTimeContext,
                    StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_SLEEP_TIME"
                ), false, sleepTimeObserver
            )
        }
    }

    /**
     * Packs the enable flag (1 or 0), hour, minute and day bits into values for AlarmUpdateTask
     * along with oldAlarm. The lock covers only building and posting, not the write.
     */
    fun updateAlarmRecord(
        context: Context,
        alarm: Alarm?,
        oldAlarm: Alarm
    ) {
        synchronized(this) {
            if (alarm == null) return
            val values = ContentValues()
            values.put("Enable", if (alarm.enabled) 1 else 0)
            values.put("Hour", alarm.hour)
            values.put("Minute", alarm.minute)
            if (alarm.days != null) {
                values.put("SelectedDaysOfWeek", alarm.days!!.bits)
                workerHandler?.post(AlarmUpdateTask(context, values, oldAlarm))
            } else {
                // An alarm without days throws here, before anything is posted; a null alarm is
                // simply ignored.
                throw NullPointerException()
            }
        }
    }

    /**
     * Queues a full refresh; does nothing if init has not run.
     */
    fun scheduleReload() {
        workerHandler?.post(AlarmRefreshTask())
    }

    /**
     * The nap rules run only when wake-up is before nap start, so the default nap start of -1
     * skips them. The alarm is changed in place and then passed through the wake rules. Returns
     * null to mute it.
     */
    private fun applyNapSchedule(alarm: Alarm?): Alarm? {
        val wakeUpTime = KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 8 * 60 * 60 * 1000L)
        val napStartTime = KeyValueStore.getLong("MMKV_NAP_START_TIME", -1L)
        val napEndTime = KeyValueStore.getLong("MMKV_NAP_END_TIME", -1L)
        if (wakeUpTime < napStartTime) {
            // 起床时间早于午睡开始时间
            val nonNullAlarm = alarm!!
            // Alarms strictly after nap start and up to nap end inclusive are muted.
            if (nonNullAlarm.toMillis() > napStartTime && napEndTime >= nonNullAlarm.toMillis()) {
                // 午睡时段，屏蔽闹钟
                return null
            }
            // An alarm exactly at nap start moves 10 minutes earlier if that still falls after
            // wake-up. Example: 13:00 is 46,800,000; minus 600,000 gives 46,200,000, which is
            // 12:50.
            if (nonNullAlarm.toMillis() == napStartTime && nonNullAlarm.toMillis() - 600000L > wakeUpTime) {
                // 正好在午睡开始时刻的闹钟提前10分钟
                val earlyAlarmMillis = nonNullAlarm.toMillis() - 600000L
                nonNullAlarm.hour = (earlyAlarmMillis / (60 * 60 * 1000)).toInt()
                nonNullAlarm.minute = (earlyAlarmMillis % (60 * 60 * 1000) / (60 * 1000)).toInt()
            }
            return applyWakeSchedule(nonNullAlarm)
        } else {
            return applyWakeSchedule(alarm)
        }
    }

    /**
     * Clears day bits 32 and 64 on alarms before the weekend wake-up time and returns the same
     * alarm; equal wake-up and sleep times leave it unchanged.
     */
    private fun applyWakeSchedule(alarm: Alarm?): Alarm? {
        val wakeUpTime = KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 8 * 60 * 60 * 1000L)
        val sleepTime = KeyValueStore.getLong("MMKV_SLEEP_TIME", (22 * 60 * 60 * 1000).toLong())
        val weekendWakeUpTime = KeyValueStore.getLong("MMKV_WEEKEND_WAKE_UP_TIME", -1L)
        if (wakeUpTime == sleepTime) {
            return alarm
        } else if (wakeUpTime > sleepTime) {
            // When wake-up exceeds sleep time, this runs if the weekend wake-up is not later than
            // wake-up, or the current time is not past it. The window then starts at the DateUtils
            // hour-minute value.
            if (wakeUpTime + 1 > weekendWakeUpTime || DateUtils.getNowMillis() <= weekendWakeUpTime) {
                if ((DateUtils.getTheNeedHourMinuteMillis() <= weekendWakeUpTime)
                    && sleepTime > weekendWakeUpTime
                    && (DateUtils.getTheNeedHourMinuteMillis() <= alarm!!.toMillis() && alarm!!.toMillis() < weekendWakeUpTime)
                ) {
                    // 早于周末起床时间的闹钟，清除 32 和 64 两个日期位
                    alarm.days?.clearDay(32)
                    alarm.days?.clearDay(64)
                }
            } else if ((wakeUpTime <= alarm!!.toMillis() && alarm.toMillis() < weekendWakeUpTime)) {
                // 早于周末起床时间的闹钟，清除 32 和 64 两个日期位
                alarm.days?.clearDay(32)
                alarm.days?.clearDay(64)
            }
            return alarm
        } else {
            // Sleep later than wake-up: only a weekend wake-up set later than wake-up matters.
            // Example: with wake-up at 07:00 and the weekend one at 09:00, an 08:00 alarm loses
            // both bits but a 09:00 alarm keeps them.
            if (weekendWakeUpTime != -1L && weekendWakeUpTime > wakeUpTime) {
                if ((wakeUpTime <= alarm!!.toMillis() && alarm.toMillis() < weekendWakeUpTime)) {
                    // 早于周末起床时间的闹钟，清除 32 和 64 两个日期位
                    alarm.days?.clearDay(32)
                    alarm.days?.clearDay(64)
                }
            }
            return alarm
        }
    }
}
