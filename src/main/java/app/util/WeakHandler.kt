/*
 * Handler that forwards messages to a callback held only weakly, so a queued message does not keep
 * the callback's owner alive. The no-argument Handler constructor binds to the creating thread's
 * Looper.
 */
package app.util

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

class WeakHandler(handler: HandlerCallback) : Handler() {

    // 对回调的弱引用，避免Handler持有外部对象
    private val callbackRef: WeakReference<HandlerCallback> = WeakReference(handler)

    interface HandlerCallback {
        fun handleMessage(msg: Message)
    }

    override fun handleMessage(msg: Message) {
        val callback = callbackRef.get()
        // Once the callback has been garbage-collected, the reference yields null and messages are
        // dropped.
        if (callback != null && msg != null) {
            callback.handleMessage(msg)
        }
    }

}
