/*
 * Content observer whose callbacks arrive on callbackHandler. When the show-notification setting
 * changes, it asks KeepAliveController to refresh the notification service.
 */
package app.remind

import android.database.ContentObserver
import android.os.Handler
import app.keepalive.KeepAliveController

/**
 * 是否设置了显示通知
 */
class NotificationToggleObserver(handler: Handler, callbackHandler: Handler) : ContentObserver(callbackHandler) {

    override fun onChange(selfChange: Boolean) {
        // notification toggle changed. refresh notification
        KeepAliveController.refreshNotificationService()
    }
}
