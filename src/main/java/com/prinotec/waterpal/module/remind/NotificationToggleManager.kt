/*
 * Builds the ongoing drink-progress notification and keeps it current by watching its inputs. When
 * the object is first used, its initializer registers observers on the volume-unit, toggle and
 * target preference keys and on the drink record URIs. Every change leads to the same
 * KeepAliveController refresh call. getNotification reads those same inputs and fills a custom
 * layout. It also attaches three broadcast PendingIntents whose actions are the constants declared
 * here, so taps reach whichever receiver handles those actions.
 */
package com.prinotec.waterpal.module.remind

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import app.keepalive.KeepAliveController
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkDataProvider
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.data.UnitSettingData

object NotificationToggleManager {

    /**
     * Actions of the notification's tap broadcasts; getNotification pairs each with its own
     * request code (4, 5 or 6).
     */
    const val ACTION_NOTIFICATION_TOGGLE_BACKGROUND_CLICKED =
            "com.prinotec.waterpal.toggle.ACTION_NOTIFICATION_TOGGLE_BACKGROUND_CLICKED"

    const val ACTION_NOTIFICATION_TOGGLE_DRINK_CLICKED =
            "com.prinotec.waterpal.toggle.ACTION_NOTIFICATION_TOGGLE_DRINK_CLICKED"

    const val ACTION_NOTIFICATION_TOGGLE_SETTING_CLICKED =
            "com.prinotec.waterpal.toggle.ACTION_NOTIFICATION_TOGGLE_SETTING_CLICKED"

    /**
     * Runs once per process, on first access to the object, so the observers are registered once
     * and are kept for the process lifetime. Handler() binds to the calling thread's Looper, so
     * that first access must happen on a thread that has one. The callbacks then run on that
     * thread.
     */
    init {
        val handler = Handler()

        //体积单位改变时
        HBMMKV.registerObserver(
                HBApplication.context,
                object : ContentObserver(handler) {
                    override fun onChange(selfChange: Boolean) {
                        KeepAliveController.refreshNotificationService()
                    }
                },
                "MMKV_VOLUME_UNIT"
        )

        //通知栏开关改变时
        HBMMKV.registerObserver(
                HBApplication.context,
                object : ContentObserver(handler) {
                    override fun onChange(selfChange: Boolean) {
                        KeepAliveController.refreshNotificationService()
                    }
                },
                "MMKV_NOTIFICATION_TOGGLE_ENABLE"
        )

        //饮水目标值改变时
        HBMMKV.registerObserver(
                HBApplication.context,
                object : ContentObserver(handler) {
                    override fun onChange(selfChange: Boolean) {
                        KeepAliveController.refreshNotificationService()
                    }
                },
                "MMKV_DRINK_TARGET"
        )

        //喝水记录改变时
        HBApplication.context.contentResolver.registerContentObserver(
                DrinkDataProvider.URI_BASE,
                true,
                object : ContentObserver(handler) {
                    override fun onChange(selfChange: Boolean) {
                        KeepAliveController.refreshNotificationService()
                    }
                }
        )
    }

    /**
     * Returns null when the toggle is off, so callers must treat null as nothing to show.
     */
    fun getNotification(): Notification? {
        if (!RemindSettingData.isNotificationToggleEnable) {
            return null
        }

        val todayDrinkVolume = DrinkDataManager.queryTodayDrinkVolume()
        val userDrinkTarget = DrinkSettingData.userDrinkTarget
        val todayDrinkVolumeString =
                UnitSettingData.getDecimalFormatTransformedVolumeString(todayDrinkVolume)
        val userDrinkTargetString =
                UnitSettingData.getDecimalFormatTransformedVolumeString(userDrinkTarget)
        // Share of the target as a percentage, truncated by toInt. Days above target exceed 100,
        // and the progress bar clamps those to full.
        val drinkPercent = (todayDrinkVolume / userDrinkTarget * 100f).toInt()

        val remoteViews = RemoteViews(
                HBApplication.context.packageName,
                R.layout.notification_toggle
        )
        remoteViews.setProgressBar(R.id.progressBar, 100, drinkPercent, false)
        remoteViews.setTextViewText(R.id.todayDrink, todayDrinkVolumeString)
        // The slash prefix and unit suffix make the two views read as "consumed / target unit".
        remoteViews.setTextViewText(R.id.targetDrink, "/$userDrinkTargetString" + UnitSettingData.getVolumeUnitString(HBApplication.context))

        // Setting the package limits delivery to this app's receivers. FLAG_UPDATE_CURRENT lets
        // each rebuild reuse the PendingIntent already held for the same action and code.
        val drinkPendingIntent = PendingIntent.getBroadcast(
                HBApplication.context, 4, Intent(ACTION_NOTIFICATION_TOGGLE_DRINK_CLICKED).apply {
            `package` = HBApplication.context.packageName
        },
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.drinkButton, drinkPendingIntent)

        val settingPendingIntent = PendingIntent.getBroadcast(
                HBApplication.context, 6, Intent(ACTION_NOTIFICATION_TOGGLE_SETTING_CLICKED).apply {
            `package` = HBApplication.context.packageName
        },
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.drinkSetting, settingPendingIntent)

        // This intent is not bound to a view; it becomes the content intent, fired when the rest
        // of the notification is tapped.
        val backgroundPendingIntent = PendingIntent.getBroadcast(
                HBApplication.context, 5, Intent(ACTION_NOTIFICATION_TOGGLE_BACKGROUND_CLICKED).apply {
            `package` = HBApplication.context.packageName
        },
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationBuilder = NotificationCompat.Builder(
                HBApplication.context,
                "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001"
        )
        notificationBuilder.setSmallIcon(R.drawable.logo_notification)
        notificationBuilder.setContent(remoteViews)
        notificationBuilder.setContentIntent(backgroundPendingIntent)
        // Being ongoing stops the user from swiping the notification away. A fixed when of 0 gives
        // every rebuild the same timestamp.
        notificationBuilder.setOngoing(true)
        notificationBuilder.setWhen(0)

        val notification = notificationBuilder.build()
        return notification
    }
}
