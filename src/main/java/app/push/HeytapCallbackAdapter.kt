/*
 * Adapts Heytap push SDK callbacks to the app's PushCallback. Only onRegister acts: on a success
 * code, it tells the listener registration happened, then forwards the register id as the Oppo
 * token. The other callbacks take no action on the listener.
 */
package app.push

import app.core.user.PushListener
import com.heytap.msp.push.callback.ICallBackResultService

class HeytapCallbackAdapter(private val callback: PushCallback) : ICallBackResultService {
    override fun onGetPushStatus(code: Int, status: Int) {
        "HeytapPushManager onGetPushStatus responseCode:$code status:$status"
    }

    override fun onGetNotificationStatus(code: Int, status: Int) {
        "HeytapPushManager onGetNotificationStatus responseCode:$code status:$status"
    }


    override fun onRegister(code: Int, registerId: String?) {
        "HeytapPushManager onRegister responseCode:$code registerID:$registerId"
        // The casts require the callback to be a PushListener; any other PushCallback throws
        // ClassCastException here. A null registerId is passed on, and onOppoToken ignores it.
        if (code == 0) {
            (callback as PushListener).onHeytapRegistered()
            (callback as PushListener).onOppoToken(registerId)
        }
    }

    override fun onUnRegister(code: Int) {
        "HeytapPushManager onUnRegister responseCode:$code"
    }

    override fun onSetPushTime(responseCode: Int, pushTime: String?) {
        "HeytapPushManager onSetPushTime responseCode:$responseCode pushTime:$pushTime"
    }



}
