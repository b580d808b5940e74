package com.prinotec.waterpal.wxapi

import android.content.Intent
import android.os.Bundle
import app.network.api.WeixinApi
import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.request.RequestManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import core.health.app.common.WXShareSuccessEvent
import org.greenrobot.eventbus.EventBus
import wechat.auth.WxApiHelper
import wechat.auth.WxBindCallback
import wechat.auth.WxBindConflictCallback
import wechat.auth.WxLoginCallback

/**
 * WeChat starts this activity (the package's .wxapi.WXEntryActivity, as its SDK expects) with its
 * answer to WxApiHelper's SendAuth request: the code goes to the server as a login or, by the
 * request's state, as a binding of the logged-in account. A login closes this screen at once; a
 * binding is closed by its callback or by the 8090 confirm dialog's buttons.
 */
class WXEntryActivity : HBActivity(), IWXAPIEventHandler {

    /**
     * One service per screen instance; bindUser uses it after onResp returns.
     */
    private val api = RequestManager.createService(WeixinApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands WeChat's intent to the SDK, which answers through onReq or onResp on this handler.
        WxApiHelper.api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so a reused screen reads the new answer, not the first one.
        setIntent(intent)
        WxApiHelper.api.handleIntent(intent, this)
    }

    /**
     * Requests WeChat starts are not handled; the screen just closes.
     */
    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Cancelled or denied authorisations never reach the server; they fall through to finish.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            when (resp.state) {
                // The states WxApiHelper's login and bind requests carry.
                "waterpal_wx_login" -> api.authWeixin(resp.code).enqueue(WxLoginCallback(this))
                "waterpal_wx_bind" -> {
                    // Also covers the login branch: an unknown state falls through to finish. A
                    // login finishes at once while its call is still in flight.
                    api.bindWeixin(resp.code).enqueue(WxBindConflictCallback(this))
                    // Returning before finish keeps the screen open: bindUser needs it after a
                    // conflict, and the bind callbacks or the dialog close it.
                    return
                }
            }
        }
        // a share sent (WxApiHelper.shareWebPage): the earn page claims its share task
        if (resp is SendMessageToWX.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) EventBus.getDefault().post(WXShareSuccessEvent())
        // Reached by logins, failures, shares and any other answer.
        finish()
    }

    /** Binds the WeChat account another account holds (after the 8090 confirm dialog). */
    fun bindUser(weixinId: String) {
        // Only reachable while the screen is still open after the bind branch returned early.
        api.forceBindWeixin(weixinId).enqueue(WxBindCallback(this))
    }
}
