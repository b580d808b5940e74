/*
 * Wraps the WeChat OpenSDK for login, account binding, payment and web-page sharing through one
 * IWXAPI built from the app context. Each method registers the app id again before sending. Login,
 * bind and pay first check that the WeChat client is installed and show a toast if it is not.
 * Sharing loads the thumbnail through Glide and sends only after the bitmap arrives.
 */
package wechat.auth

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.base.AppContextHolder
import com.prinotec.waterpal.module.removead.PayData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

object WxApiHelper {
    /**
     * This is created when the object is first used, so AppContextHolder must already hold a
     * context by then.
     */
    val api: IWXAPI = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), "YOUR_WX_APP_ID")

    fun loginWeChat(context: Context) {
        api.registerApp("YOUR_WX_APP_ID")
        if (api.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // Login and bind send identical requests except for this state value, which lets the
            // auth response tell them apart.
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
            // PayReq takes the timestamp as a string, hence toString on the PayData value.
            payReq.timeStamp = payData.timeStamp.toString()
            payReq.sign = payData.sign

            api.sendReq(payReq)
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show()
        }
    }

    /** Shares a web page to WeChat: scene 100 a chat, 101 the timeline (the older WXManager.share). */
    fun shareWebPage(context: Context, scene: Int, url: String, title: String, description: String, imageUrl: String) {
        api.registerApp("YOUR_WX_APP_ID")
        val msg = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
        msg.title = title
        msg.description = description
        // If the image never loads, onResourceReady is not called and nothing is shared.
        Glide.with(context).asBitmap().load(imageUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The bitmap is JPEG-compressed at quality 100, and its bytes become the
                // thumbnail.
                msg.thumbData = ByteArrayOutputStream().also { resource.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
                val req = SendMessageToWX.Req()
                // Scene 101, for example, gives a transaction of 101webpage followed by the
                // current millis.
                req.transaction = scene.toString() + "webpage" + System.currentTimeMillis()
                req.message = msg
                // Only 100 and 101 set a scene; any other value leaves req.scene at its default.
                when (scene) {
                    100 -> req.scene = SendMessageToWX.Req.WXSceneSession
                    101 -> req.scene = SendMessageToWX.Req.WXSceneTimeline
                }
                api.sendReq(req)
            }
        })
    }
}
