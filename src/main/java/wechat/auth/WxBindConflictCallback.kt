/*
 * Handles a bind result that may report the WeChat account as already bound to another account.
 * Code 0, other codes and errors end with a toast and with finishing the activity. Code 8090
 * instead asks the user through a PermissionDialog, whose confirm action goes on binding and whose
 * cancel action closes the activity.
 */
package wechat.auth

import android.widget.Toast
import app.ui.DrinkDataRefreshEvent
import app.ui.PermissionDialog
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.prinotec.waterpal.wxapi.WXEntryActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class WxBindConflictCallback(val activity: WXEntryActivity) : ApiCallback() {
    override fun onError() {
        Toast.makeText(activity, "微信绑定失败", Toast.LENGTH_LONG).show()
        activity.finish()
    }

    override fun onSuccess(resultData: ResultData) {
        when (resultData.code) {
            0 -> {
                Toast.makeText(activity, "微信绑定成功~", Toast.LENGTH_LONG).show()
                EventBus.getDefault().post(DrinkDataRefreshEvent())
                activity.finish()
            }
            8090 -> {
                val message = "该微信号已被其他账号绑定，继续绑定将会丢失其他账户数据"
                val positiveMessage = "继续绑定"
                val negativeMessage = "取消"
                // For 8090, data must be a JSONObject holding the weixin_id that the confirm
                // action binds with.
                val userInfo = resultData.data as JSONObject
                PermissionDialog(activity, message, positiveMessage, negativeMessage).apply {
                    onConfirm = WxBindConfirmAction(this@WxBindConflictCallback, userInfo)
                    onCancel = WxBindCancelAction(this@WxBindConflictCallback)
                }.let {
                    // The activity stays open while the dialog shows; either dialog action
                    // finishes it later.
                    activity.showDialog(it)
                }
            }
            else -> {
                Toast.makeText(activity, "微信绑定失败", Toast.LENGTH_LONG).show()
                activity.finish()
            }
        }
    }
}
