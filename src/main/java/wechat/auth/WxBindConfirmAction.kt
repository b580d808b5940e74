/*
 * Dialog confirm action: binds with the weixin_id from the conflict data, then finishes the
 * activity.
 */
package wechat.auth

import org.json.JSONObject

class WxBindConfirmAction(private val bindCallback: WxBindConflictCallback, private val userInfo: JSONObject) :
    () -> Unit {
    override fun invoke() {
        bindCallback.activity.bindUser(userInfo.optString("weixin_id"))
        bindCallback.activity.finish()
    }
}
