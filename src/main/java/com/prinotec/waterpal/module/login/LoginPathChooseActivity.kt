package com.prinotec.waterpal.module.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.shared.core.common.LoginEvent
import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wechat.auth.WxApiHelper

/** The login chooser the earn page opens: WeChat login or phone login; it closes once logged in. */
class LoginPathChooseActivity : HBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_path_choose)
        // Unregistered in onDestroy, so the bus never holds a destroyed activity.
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.weixinLoginTextView).setOnClickListener { WxApiHelper.loginWeChat(this) }
        findViewById<View>(R.id.phoneLoginTextView).setOnClickListener {
            startActivity(Intent(this, PhoneNumOperationActivity::class.java))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any LoginEvent, from either the WeChat or the phone path, closes the chooser. It is
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) = finish()
}
