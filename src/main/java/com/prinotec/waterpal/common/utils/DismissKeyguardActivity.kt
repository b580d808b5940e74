/*
 * Shows a short-lived full-screen activity that asks the system to dismiss the lock screen and
 * then closes itself. onCreate sets the window flags and, on API 26 and above, also calls
 * requestDismissKeyguard. It then registers a pre-draw listener on the decor view that posts
 * finishRunnable through handler, delayed 1000 ms when DeviceUtils.needsDelayedFinish returns true
 * and 0 ms otherwise.
 */
package com.prinotec.waterpal.common.utils

import base.module.core.common.util.DeviceUtils

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ViewTreeObserver
import android.view.WindowManager

import com.prinotec.cnframework.HBActivity

/**
 * desc : 临时Activity， 用于关闭keyguard（就是锁屏）
 */
class DismissKeyguardActivity : HBActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 方式1:
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        }

        // 首次绘制时移除监听，并延迟结束自身
        preDrawListener = ViewTreeObserver.OnPreDrawListener {
            // The listener removes itself first, so finish is scheduled once, on the first frame
            // only; returning true lets that frame draw.
            window.decorView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            val delay = if (DeviceUtils.needsDelayedFinish(this)) 1000L else 0L
            handler.postDelayed(finishRunnable, delay)
            true
        }
        window.decorView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    private val handler = Handler()
    private lateinit var preDrawListener: ViewTreeObserver.OnPreDrawListener
    private val finishRunnable = Runnable { finish() }
}
