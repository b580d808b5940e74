/*
 * Completion listener for the HMS turn-on-push task; on success it calls the PushListener's
 * onPushEnabled, and failure only formats the message.
 */
package app.push

import app.core.user.PushListener
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task

class HmsTurnOnListener<TResult>(private val callback: PushCallback) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            (callback as PushListener).onPushEnabled()
        } else {
            "Hms turnOnPush 失败，failed:${task.exception?.message}"
        }
    }
}
