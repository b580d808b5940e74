/*
 * Builds and posts the app's reminder notifications on Android. initNotificationChannel registers
 * the channels on API 26 and later and has to run before anything is posted there, because a
 * notification on an unregistered channel is not shown. Both send methods follow the same path.
 * getNotificationBuilder picks the channel and priority from highPriority. The caller's
 * PendingIntent and RemoteViews are attached, and the built Notification is silenced and given the
 * shared delete intent from getDeleteIntent. Any notification with the same id is cancelled before
 * the new one is posted. Every call reaches the system through HBApplication.context.
 */
package com.prinotec.waterpal.common.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.prinotec.cnframework.HBApplication
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import com.prinotec.waterpal.module.remind.NotificationCancelReceiver
import com.prinotec.waterpal.module.remind.RemindUtils

object NotificationUtil {

    const val NOTIFICATION_CHANNEL_ID_1000 = "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000"
    const val NOTIFICATION_CHANNEL_ID_1001 = "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001"
    /**
     * Holds the same string as NOTIFICATION_CHANNEL_ID_1001, so anything using this id addresses
     * that same channel.
     */
    const val NOTIFICATION_CHANNEL_ID_1002 = NOTIFICATION_CHANNEL_ID_1001

    /**
     * Maps highPriority to a channel and a priority. True gives channel 1000 with PRIORITY_MAX,
     * and false gives channel 1001 with PRIORITY_LOW. Priority only counts before API 26; from API
     * 26 the importance set on the channel in initNotificationChannel governs instead.
     */
    private fun getNotificationBuilder(highPriority: Boolean): NotificationCompat.Builder {
        var builder = NotificationCompat.Builder(
            HBApplication.context, if (highPriority) {
                NOTIFICATION_CHANNEL_ID_1000
            } else {
                NOTIFICATION_CHANNEL_ID_1001
            }
        )
        builder.priority = if (highPriority) {
            NotificationCompat.PRIORITY_MAX
        } else {
            NotificationCompat.PRIORITY_LOW
        }
        return builder
    }

    /**
     * Uses the fixed request code 10000 with FLAG_CANCEL_CURRENT, so each call cancels the
     * PendingIntent made by the previous call and every notification ends up holding the newest
     * one. The broadcast goes to NotificationCancelReceiver with this action when the user
     * dismisses a notification.
     */
    fun getDeleteIntent(): PendingIntent {
        val intent = Intent(
            HBApplication.context,
            NotificationCancelReceiver::class.java
        )
        intent.action = "notification_cancelled"
        return PendingIntent.getBroadcast(
            HBApplication.context,
            10000,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    fun initNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip this block. Any
        // exception is printed and swallowed, which leaves the channels unregistered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val channel1 = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID_1000,
                    DisplayUtils.getString(R.string.channel_notification_normal),
                    NotificationManager.IMPORTANCE_HIGH
                )
                // Sound and vibration are switched off on the channels, so even the
                // high-importance channel posts silently.
                channel1.setSound(null, null)
                channel1.enableVibration(false)
                val channel2 = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID_1001,
                    DisplayUtils.getString(R.string.channel_notification_normal),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel2.setSound(null, null)
                channel2.enableVibration(false)
                val channel3 = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID_1002,
                    HBApplication.context.getString(R.string.channel_notification_toggle),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel3.setSound(null, null)
                channel3.setShowBadge(false)
                channel3.enableVibration(false)
                val notificationManager =
                    (HBApplication.context.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
                notificationManager.createNotificationChannels(
                    arrayOf(channel1, channel2, channel3).toMutableList()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun sendNotification(
        intent: PendingIntent?,
        views: RemoteViews?,
        notificationId: Int,
        highPriority: Boolean = true
    ) {
        // setContent swaps the standard layout for the caller's RemoteViews when they are
        // non-null, and setWhen(0) sets the shown timestamp to zero.
        val notification = getNotificationBuilder(highPriority = highPriority)
            .setSmallIcon(R.drawable.logo_notification)
            .setContentIntent(intent)
            .setContentTitle(HBApplication.context.getString(R.string.time_to_hydrate))
            .setContentText(RemindUtils.getRemindDesc(HBApplication.context))
            .setContent(views)
            .setAutoCancel(true)
            .setWhen(0)
            .build()
        // Auto-cancel is applied again on the built object. Sound is cleared and the vibration
        // pattern is a single zero-length wait, so the posted object itself carries no sound and
        // no vibration steps.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notification.vibrate = longArrayOf(0)
        notification.sound = null
        notification.deleteIntent = getDeleteIntent()
        val notificationManager =
            (HBApplication.context.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        // Cancelling first removes whatever is already shown under this id, so the new
        // notification is posted fresh rather than updated in place.
        notificationManager.cancel(notificationId)
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Follows the same path as sendNotification and differs only in its fixed weight-record title
     * and subtitle strings.
     */
    fun sendWeightNotification(
        intent: PendingIntent?,
        views: RemoteViews?,
        notificationId: Int,
        highPriority: Boolean = true
    ) {
        val notification = getNotificationBuilder(highPriority = highPriority)
            .setSmallIcon(R.drawable.logo_notification)
            .setContentIntent(intent)
            .setContentTitle(HBApplication.context.getString(R.string.weight_record_notification_title))
            .setContentText(HBApplication.context.getString(R.string.weight_record_notification_subtitle))
            .setContent(views)
            .setAutoCancel(true)
            .setWhen(0)
            .build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notification.vibrate = longArrayOf(0)
        notification.sound = null
        notification.deleteIntent = getDeleteIntent()
        val notificationManager =
            (HBApplication.context.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        notificationManager.cancel(notificationId)
        notificationManager.notify(notificationId, notification)
    }
}
