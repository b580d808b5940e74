/*
 * Reports a WeChat bind result in the given WXEntryActivity. Code 0 shows a success toast and
 * posts DrinkDataRefreshEvent. Any other code, or an error, shows a failure toast. The activity is
 * not finished here.
 */
package wechat.auth

import android.widget.Toast
import app.ui.DrinkDataRefreshEvent
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.prinotec.waterpal.wxapi.WXEntryActivity
import org.greenrobot.eventbus.EventBus

class WxBindCallback(val activity: WXEntryActivity) : ApiCallback() {
    override fun onError() {
        Toast.makeText(activity, "绑定失败", Toast.LENGTH_LONG).show()
    }

    override fun onSuccess(resultData: ResultData) {
        if (resultData.code == 0) {
            Toast.makeText(activity, "绑定成功", Toast.LENGTH_LONG).show()
            EventBus.getDefault().post(DrinkDataRefreshEvent())
        } else {
            Toast.makeText(activity, "绑定失败", Toast.LENGTH_LONG).show()
        }
    }
}
