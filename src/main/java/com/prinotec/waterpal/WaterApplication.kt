package com.prinotec.waterpal

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.prinotec.waterpal.common.utils.NotificationUtil
import com.prinotec.waterpal.main.weight.remind.WeightRemindManager
import com.prinotec.waterpal.module.remind.DrinkRemindStrategy
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.calendar.CalendarReminderManager
import com.prinotec.waterpal.module.remind.data.AlarmDataManager
import app.core.user.ActivityLifecycleTracker
import app.core.user.LanguageObserver
import app.core.user.PermanentServiceCallback
import app.core.user.PushListener
import com.prinotec.pushunion.HBPushManager
import app.keepalive.KeepAliveController
import app.storage.KeyValueStore
import app.util.LocaleUtil
import ad.manager.AdHelper
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.keepalive.PermanentService
import java.util.Locale

class WaterApplication : HBApplication() {

    companion object {
        /** The product's Umeng app key is not in the source; the Umeng stand-in sends nothing. */
        private const val UMENG_APP_KEY = "waterpal-local"

        private lateinit var app: WaterApplication

        val instance: WaterApplication
            @JvmName("instance") get() = app

        @JvmStatic
        fun getInstance(): WaterApplication = app

        @JvmStatic
        fun setLocale(application: Application, locale: Locale) {
            (application as WaterApplication).locale = locale
        }
    }

    private val activityList = mutableListOf<Activity>()

    var locale: Locale = Locale.getDefault()
        @JvmName("locale") get
        private set

    fun getLocale(): Locale = locale

    fun getCurrentLocale(): Locale = locale

    val activities: MutableList<Activity>
        @JvmName("activities") get() = activityList

    fun getActivities(): MutableList<Activity> = activityList

    /** Code 1001 (forced logout): drops the login, as MoreActivity's logout does, and finishes every open activity but the newest. */
    fun finishOtherActivities() {
        UserInfoManager.token = null
        UserInfoManager.userMeta = UserMeta()
        activityList.dropLast(1).forEach { it.finish() }
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        HBAnalytics.init(UMENG_APP_KEY, BuildConfig.FLAVOR_channelId, BuildConfig.DEBUG)
        locale = LocaleUtil.getLocale()
        contentResolver.registerContentObserver(KeyValueStore.getMmkvUri("MMKV_LANGUAGE_COUNTRY"), false,
            LanguageObserver(this, Handler(Looper.getMainLooper())))
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(this))
        // The drink-reminder times (Alarm.db): their work thread, and on a first start the default list
        AlarmDataManager.init("AlarmDataThread")
        // The notification channels, and the drink reminder: its alarm at the next reminder time
        NotificationUtil.initNotificationChannel()
        RemindManager.init(DrinkRemindStrategy())
        // The keep-alive service's hook; its notification is the drink progress one (Options.buildNotification)
        KeepAliveController.options = PermanentService.Options(PermanentServiceCallback())
        // Ads: the stored config, then GET /api/ads/config/v1 (stored, each vendor's SDK started); the older
        // library (Home's ads) reads the same stored config, again when a fetch turns ads on
        AdHelper.init(this, "1", BuildConfig.FLAVOR_channelId, BuildConfig.VERSION_NAME, BuildConfig.DEBUG)
        HBAdConfigManager.load(this, "1", BuildConfig.FLAVOR_channelId, BuildConfig.VERSION_NAME, BuildConfig.DEBUG)
        // The keep-alive service in the foreground, guarded by its periodic job
        KeepAliveController.proxyGuardByJobSchedule = true
        KeepAliveController.startKeepAliveService()
        // Push: the vendor of this device's maker; the app's listener reports its token
        HBPushManager.init(this, BuildConfig.DEBUG, PushListener())
        // The weight reminder: its alarm, set again when the Weight tab's reminder changes
        WeightRemindManager.getInstance().init()
        // Calendar reminders: their work thread, and the events follow the reminder times
        CalendarReminderManager.init("CalendarReminderThread")
    }
}
