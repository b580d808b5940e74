/*
 * Builds and posts reminder notifications through NotificationCompat. createBuilder picks the
 * channel and priority from a single flag. showNotification adds the icon, the app name, reminder
 * text from RemindMessageProvider and a custom RemoteViews, then reposts under the given id.
 * createCancelIntent supplies the delete intent that reaches NotificationCancelReceiver when the
 * user dismisses the notification. Every call reads the context from AppContextHolder.
 */
package app.keepalive.device

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.base.AppContextHolder
import app.remind.RemindMessageProvider
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.NotificationCancelReceiver

object NotificationHelper {
    fun createBuilder(useForUnZoomedRemind: Boolean): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder

        // true selects the 1000 channel with PRIORITY_MAX and false selects the 1001 channel with
        // PRIORITY_LOW. From Android O onward the channel's importance overrides the priority.
        if (useForUnZoomedRemind) {
            builder = NotificationCompat.Builder(AppContextHolder.context, "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000")
        } else {
            builder = NotificationCompat.Builder(AppContextHolder.context, "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001")
        }

        if (useForUnZoomedRemind) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_LOW)
        }

        return builder
    }

    fun showNotification(pendingIntent: PendingIntent?, contentView: RemoteViews?, notifyId: Int, useForUnZoomedRemind: Boolean = true) {
        val builder = createBuilder(useForUnZoomedRemind)
        builder.setSmallIcon(R.drawable.small_icon).setContentIntent(pendingIntent)
                .setContentTitle(AppContextHolder.context.getString(R.string.app_name))
                .setContentText(RemindMessageProvider.getRemindMessage(AppContextHolder.context))
                .setContent(contentView)
                .setAutoCancel(true)
                .setWhen(0)

        val notification = builder.build()
        // FLAG_AUTO_CANCEL is ORed in again on the built object, so tapping the notification
        // removes it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notification.vibrate = longArrayOf(0) // 震动
        notification.sound = null // 声音

        notification.deleteIntent = createCancelIntent()

        val systemService = AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE)
        val nm = systemService as NotificationManager
        // Cancelling first makes notify post a new notification instead of updating the existing
        // one with this id.
        nm.cancel(notifyId)
        nm.notify(notifyId, notification)
    }

    fun createCancelIntent(): PendingIntent {
        val intent = Intent(AppContextHolder.context, NotificationCancelReceiver::class.java)
        intent.setAction("notification_cancelled")
        // Request code 10000 with FLAG_CANCEL_CURRENT cancels the previous delete PendingIntent
        // and creates a new one on every call.
        val pi = PendingIntent.getBroadcast(AppContextHolder.context, 10000, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        return pi
    }
}
