package app.push

import app.core.user.PushListener
import com.huawei.hms.push.HmsMessageService

/**
 * Huawei push hands its token to the app's HmsMessageService (in the manifest); it goes on to the
 * app's push listener, as the other vendors' adapters hand theirs.
 */
class HuaweiPushService : HmsMessageService() {
    /**
     * The callback must be a non-null PushListener, because the cast throws otherwise.
     */
    override fun onNewToken(token: String?) {
        (ManufacturerUtil.pushCallback as PushListener).onHuaweiToken(token)
    }
}
