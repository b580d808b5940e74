/*
 * Receives the TTAdSdk init outcome, building a message with the appId on success or the code and
 * msg on failure.
 */
package ad.switchmap.full

import com.bytedance.sdk.openadsdk.TTAdSdk

class AppIdInitCallback(val appId: String) : TTAdSdk.InitCallback {

    override fun success() {
        val message = "init success appId:$appId"
    }

    override fun fail(code: Int, msg: String) {
        val message = "fail: code:$code, msg:$msg"
    }

}
