package com.prinotec.waterpal.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.core.user.UserManager
import com.prinotec.waterpal.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import wechat.auth.WxApiHelper

/**
 * Where WeChat hands back the answer to a PayReq (its SDK starts `<package>.wxapi.WXPayEntryActivity`).
 * A paid answer syncs the user: the server makes a member once it has the payment's notice.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent the SDK does not recognise brings no onResp, so the screen closes here.
        if (!WxApiHelper.api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A reused screen gets the new payment answer dispatched again.
        WxApiHelper.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        // Answers other than payment only close the screen.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // ERR_OK is only the client's report; membership comes from this sync with the
                // server.
                UserManager.syncUser(true)
                Toast.makeText(this, getString(R.string.iap_pay_succeed_tips), Toast.LENGTH_LONG).show()
            } else {
                // Every other code, user cancel included, gets the same failure toast.
                Toast.makeText(this, getString(R.string.universal_tips_request_failed), Toast.LENGTH_LONG).show()
            }
        }
        finish()
    }
}
