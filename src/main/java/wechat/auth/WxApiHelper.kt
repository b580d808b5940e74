package wechat.auth

import android.content.Context
import android.widget.Toast
import app.base.AppContextHolder
import com.prinotec.waterpal.module.removead.PayData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxApiHelper {
    /**
     * The api is created once, when this object is first used, using the application context.
     */
    val api: IWXAPI = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), "YOUR_WX_APP_ID")

    fun loginWeChat(context: Context) {
        // Registration is repeated before every request so each entry point works on its own.
        api.registerApp("YOUR_WX_APP_ID")
        if (api.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The state value tells the auth reply for login apart from the one for bind.
            req.state = "waterpal_wx_login"
            api.sendReq(req)
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show()
        }
    }

    fun bindWeChat(context: Context) {
        api.registerApp("YOUR_WX_APP_ID")
        if (api.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "waterpal_wx_bind"
            api.sendReq(req)
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show()
        }
    }

    fun payWithWeChat(context: Context, payData: PayData) {
        api.registerApp("YOUR_WX_APP_ID")
        if (api.isWXAppInstalled) {
            val payReq = PayReq()
            payReq.appId = payData.appId
            payReq.partnerId = payData.partnerId
            payReq.prepayId = payData.prepayId
            payReq.packageValue = payData.packageValue
            payReq.nonceStr = payData.nonceStr
            // PayReq takes the timestamp as a string.
            payReq.timeStamp = payData.timeStamp.toString()
            payReq.sign = payData.sign

            api.sendReq(payReq)
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show()
        }
    }

}
