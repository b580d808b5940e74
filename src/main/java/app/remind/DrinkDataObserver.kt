/*
 * Content observer whose callbacks arrive on callbackHandler. On each drink data change it asks
 * KeepAliveController to refresh the notification service.
 */
package app.remind

import android.database.ContentObserver
import android.os.Handler
import app.keepalive.KeepAliveController

class DrinkDataObserver(handler: Handler, callbackHandler: Handler) : ContentObserver(callbackHandler) {

    override fun onChange(selfChange: Boolean) {
        // drink data changed. refresh notification
        KeepAliveController.refreshNotificationService()
    }
}
