package app.push

import app.core.user.PushListener
import d.l.c.a.d_2
import d.l.c.a.g_2

/**
 * Needs a PushCallback that is really a PushListener.
 */
class HmsTurnOnListener<TResult>(private val callback: PushCallback) : d_2<Void> {

    override fun onComplete(task: g_2<Void>) {
        // The listener is told only when d() is true.
        if (task.d()) {
            (callback as PushListener).onPushEnabled()
        } else {
            "Hms turnOnPush 失败，failed:${task.a().message}"
        }
    }
}
