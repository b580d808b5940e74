/*
 * Content observer whose callbacks arrive on callbackHandler. When the volume unit changes, it
 * asks KeepAliveController to refresh the notification service.
 */
package app.remind

import android.database.ContentObserver
import android.os.Handler
import app.keepalive.KeepAliveController

/**
 * 容量单位发生变化的监听器
 */
class VolumeUnitObserver(handler: Handler, callbackHandler: Handler) : ContentObserver(callbackHandler) {

    override fun onChange(selfChange: Boolean) {
        // volume unit changed. refresh notification
        KeepAliveController.refreshNotificationService()
    }
}
