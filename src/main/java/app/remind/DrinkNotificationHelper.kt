/*
 * Builds the ongoing drink-progress notification from today's intake and the drink target. When
 * the object is first accessed, it registers four content observers: volume unit, notification
 * toggle, drink target and drink data. Each of them calls
 * KeepAliveController.refreshNotificationService on change. buildNotification returns null when
 * the user has turned the notification off. Otherwise it fills a RemoteViews layout with the
 * progress bar, the amount text and three broadcast PendingIntents scoped to this app's package.
 */
package app.remind

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataProvider
import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import app.drink.store.WaterStats

/**
 * 饮水提醒通知
 */
object DrinkNotificationHelper {

    /**
     * Runs once, on first access of this object, so the observers are registered a single time no
     * matter how often buildNotification is called.
     */
    init {
        // A Handler made with no arguments binds to the current thread's Looper. The first access
        // must therefore happen on a thread that has one, and all four observers receive their
        // callbacks on that thread.
        val handler = Handler()
        // volume unit observer
        AppContextHolder.getContext().contentResolver.registerContentObserver(KeyValueStore.getMmkvUri("MMKV_VOLUME_UNIT"), false,
                VolumeUnitObserver(handler, handler))
        // is notification show in system status bar
        AppContextHolder.getContext().contentResolver.registerContentObserver(KeyValueStore.getMmkvUri("MMKV_NOTIFICATION_TOGGLE_ENABLE"), false,
                NotificationToggleObserver(handler, handler))

        // drink target
        AppContextHolder.getContext().contentResolver.registerContentObserver(KeyValueStore.getMmkvUri("MMKV_DRINK_TARGET"), false,
                DrinkTargetObserver(handler, handler))
        // drink data observer
        AppContextHolder.getContext().contentResolver.registerContentObserver(DrinkDataProvider.baseUri,
                true, DrinkDataObserver(handler, handler))
    }

    /**
     * 构建常驻通知的通知消息
     */
    fun buildNotification(): Notification? {
        // When the toggle has never been stored, the notification is shown by default. A null
        // return tells the caller to show nothing.
        val showNotification = KeyValueStore.getBoolean("MMKV_NOTIFICATION_TOGGLE_ENABLE", true)

        if (!showNotification) {
            return null
        }

        // drink data
        val drinkData = WaterStats.getDrinkVolume()
        val drinkTarget = DrinkSettings.getDrinkTarget()

        // notification view
        val remoteViews = RemoteViews(AppContextHolder.getContext().packageName, R.layout.water_progress_view)

        val currentStr = UnitFormat.formatVolumeNumber(drinkData)
        val drinkTargetStr = UnitFormat.formatVolumeNumber(drinkTarget)
        // Percent of the target reached, truncated: 750 of 2000 gives 37.5, which becomes 37. The
        // value isn't clamped, so intake above the target gives more than 100 against the bar's
        // max of 100. A zero target makes the float division produce Infinity, or NaN when intake
        // is also zero, and toInt turns these into Int.MAX_VALUE or 0.
        val progress = (drinkData.toFloat() / drinkTarget * 100F).toInt()

        remoteViews.setProgressBar(R.id.pb_water_progress, 100, progress, false)
        remoteViews.setTextViewText(R.id.tv_water_num, currentStr)
        // Shows the target as "/2000" followed by the current unit label, next to the current
        // amount set on the line above.
        remoteViews.setTextViewText(R.id.tv_water_ml, "/${drinkTargetStr}" + UnitFormat.getVolumeUnitLabel(AppContextHolder.getContext()))
        val drinkIntent = Intent("com.prinotec.waterpal.toggle.ACTION_NOTIFICATION_TOGGLE_DRINK_CLICKED")
        drinkIntent.setPackage(AppContextHolder.getContext().packageName)
        // setPackage keeps the broadcast inside this app. Each PendingIntent in this method has
        // its own request code (4, 6, 5), and FLAG_UPDATE_CURRENT reuses a matching one while
        // replacing its extras.
        remoteViews.setOnClickPendingIntent(R.id.iv_icon_1, PendingIntent.getBroadcast(AppContextHolder.getContext(), 4, drinkIntent, PendingIntent.FLAG_UPDATE_CURRENT))

        val tvWaterPopupIntent = Intent("com.prinotec.waterpal.toggle.ACTION_NOTIFICATION_TOGGLE_SETTING_CLICKED")
        tvWaterPopupIntent.setPackage(AppContextHolder.getContext().packageName)
        remoteViews.setOnClickPendingIntent(R.id.iv_icon_2, PendingIntent.getBroadcast(AppContextHolder.getContext(), 6, tvWaterPopupIntent, PendingIntent.FLAG_UPDATE_CURRENT))

        val backgroundIntent = Intent("com.prinotec.waterpal.toggle.ACTION_NOTIFICATION_TOGGLE_BACKGROUND_CLICKED")
        backgroundIntent.setPackage(AppContextHolder.getContext().packageName)
        // This PendingIntent is not bound to a view. It becomes the content intent and fires when
        // the notification body is tapped.
        val contentIntent =  PendingIntent.getBroadcast(AppContextHolder.getContext(), 5, backgroundIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // The channel id must already exist on Android O and later for the notification to show.
        // setOngoing stops the user from swiping it away, and setWhen(0) sets its timestamp to the
        // epoch.
        return NotificationCompat.Builder(AppContextHolder.getContext(), "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001")
                .setSmallIcon(R.drawable.drinking_reminder_logo)
                .setContent(remoteViews)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setWhen(0)
                .build()
    }
}
