/*
 * Completes a WeChat login from the server result. It needs code 0 and a non-empty token, then
 * stores the token and the user, posts a LoginEvent and syncs the user.
 */
package wechat.auth

import android.widget.Toast
import app.core.user.UserManager
import app.shared.core.common.LoginEvent
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.google.gson.Gson
import com.prinotec.waterpal.UserInfo
import com.prinotec.waterpal.wxapi.WXEntryActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class WxLoginCallback(val activity: WXEntryActivity) : ApiCallback() {

    override fun onError() {
        Toast.makeText(activity, "微信登录失败", Toast.LENGTH_LONG).show()
    }

    override fun onSuccess(resultData: ResultData) {
        val userInfo = resultData.data as JSONObject
        val token = userInfo.optString("token")
        if (resultData.code != 0 || token.isNullOrEmpty()) {
            Toast.makeText(activity, "微信登录失败", Toast.LENGTH_LONG).show()
        } else {
            // The token and user info are stored before the LoginEvent is posted, so anything
            // reacting to the event can already read both.
            UserManager.authToken = token
            // Gson rebuilds UserInfo from the same JSON text, so the UserInfo fields map by these
            // JSON keys.
            UserManager.userInfo = Gson().fromJson(userInfo.toString(), UserInfo::class.java)
            EventBus.getDefault().post(LoginEvent())
            UserManager.syncUser(reportPayment = false, reportLogin = true)
            Toast.makeText(activity, "微信登录成功~", Toast.LENGTH_LONG).show()
        }
    }
}
