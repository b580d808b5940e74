/*
 * Content observer whose callbacks arrive on callbackHandler. When the drink target changes, it
 * asks KeepAliveController to refresh the notification service.
 */
package app.remind

import android.database.ContentObserver
import android.os.Handler
import app.keepalive.KeepAliveController

class DrinkTargetObserver(handler: Handler, callbackHandler: Handler) : ContentObserver(callbackHandler) {

    override fun onChange(selfChange: Boolean) {
        // drink target changed. refresh notification
        KeepAliveController.refreshNotificationService()
    }
}
