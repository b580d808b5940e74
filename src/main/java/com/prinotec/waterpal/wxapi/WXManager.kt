/*
 * Wraps the WeChat OpenSDK in a singleton that sends webpage shares, authorization requests and
 * payments through one shared IWXAPI instance. Sharing first loads a thumbnail with Glide and only
 * sends the request once that bitmap arrives, packed as JPEG bytes into the message. The auth and
 * pay methods each register the app id, then check that the WeChat client is installed; if it is
 * not, they show a long toast instead of sending anything. The bind and login requests differ only
 * in their state value.
 */
package com.prinotec.waterpal.wxapi

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.waterpal.module.removead.PayData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

object WXManager {

    const val WX_APP_ID = "YOUR_WX_APP_ID"
    const val WX_REQUEST_STATE_BIND = "waterpal_wx_bind"
    const val WX_REQUEST_STATE_LOGIN = "waterpal_wx_login"
    const val WX_REQUEST_SCOPE_USERINFO = "snsapi_userinfo"

    const val WX_SHARE_TYPE_SESSION = 100
    const val WX_SHARE_TYPE_TIMELINE = 101

    /**
     * Created on first access of the object and shared by every method below.
     */
    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(HBApplication.context, WX_APP_ID)

    /**
     * Uses JPEG at quality 100; on any exception the error is reported and an empty array is
     * returned, so callers always get a ByteArray, and the stream is closed in every case.
     */
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        return try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.toByteArray()
        } catch (e: Exception) {
            e.reportException()
            ByteArray(0)
        } finally {
            baos.close()
        }
    }

    fun share(context: Context, shareType: Int, url: String, title: String, description: String, imageUrl: String) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description

        // The share request is built and sent only inside onResourceReady, so nothing is sent
        // unless the image loads.
        Glide.with(context).asBitmap().load(imageUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                msg.thumbData = bitmapToByteArray(resource)
                val req = SendMessageToWX.Req()
                // Joins share type, a fixed tag and the millisecond clock, so a timeline share
                // gives "101webpage" followed by the current time in milliseconds.
                req.transaction = shareType.toString() + "webpage" + System.currentTimeMillis()
                req.message = msg
                // A share type other than the two constants leaves scene at its initial value.
                when (shareType) {
                    WX_SHARE_TYPE_SESSION -> req.scene = SendMessageToWX.Req.WXSceneSession
                    WX_SHARE_TYPE_TIMELINE -> req.scene = SendMessageToWX.Req.WXSceneTimeline
                }

                wxApi.sendReq(req)
            }
        })
    }

    fun tryToBind(context: Context) {
        // Registration is repeated before every auth or pay request rather than done once at
        // startup.
        wxApi.registerApp(WX_APP_ID)
        if (wxApi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = WX_REQUEST_SCOPE_USERINFO
            req.state = WX_REQUEST_STATE_BIND
            wxApi.sendReq(req)
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show()
        }
    }

    fun tryToLogin(context: Context) {
        wxApi.registerApp(WX_APP_ID)
        if (wxApi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = WX_REQUEST_SCOPE_USERINFO
            req.state = WX_REQUEST_STATE_LOGIN
            wxApi.sendReq(req)
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show()
        }
    }

    fun tryToPay(context: Context, payData: PayData) {
        wxApi.registerApp(WX_APP_ID)
        if (wxApi.isWXAppInstalled) {
            val req = PayReq()
            req.appId = payData.appId
            req.partnerId = payData.partnerId
            req.prepayId = payData.prepayId
            req.packageValue = payData.packageValue
            req.nonceStr = payData.nonceStr
            // The numeric timestamp from PayData is turned into the string field PayReq expects.
            req.timeStamp = payData.timeStamp.toString()
            req.sign = payData.sign

            wxApi.sendReq(req)
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show()
        }
    }
}
