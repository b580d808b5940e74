/*
 * Shows a floating overlay guide above other apps and removes it after a fixed time. show sets
 * isShowing, windowManager, floatWindowView and handler. hide clears all of them, which lets show
 * run again. Two timers drive the guide: after 5 s it switches to the second panel, and after 12 s
 * it hides. Both methods must run on the main thread, because they touch views and create a
 * Handler on the current looper.
 */
package com.prinotec.waterpal.module.permission.unmonitored

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.MainThread
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.permission.PermissionUtils

object RequireUnmonitoredPermissionWindowController {

    private var floatWindowView: View? = null

    private var handler: Handler? = null

    private var isShowing: Boolean = false

    var windowManager: WindowManager? = null

    @MainThread
    fun show() {
        if (isShowing) {
            return
        }
        // Without overlay permission, adding an overlay window would fail, so this returns before
        // any state changes.
        if (!PermissionUtils.isFloatWindowPermissionGranted()) {
            return
        }
        val windowParams: WindowManager.LayoutParams
        windowManager =
            HBApplication.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (windowManager == null) {
            return
        }
        isShowing = true
        windowParams = WindowManager.LayoutParams()
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowParams.format = PixelFormat.TRANSLUCENT
        // On API 26 and later an overlay must use TYPE_APPLICATION_OVERLAY. Older versions use
        // TYPE_PHONE.
        windowParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        windowParams.gravity = Gravity.CENTER
        // NOT_TOUCH_MODAL passes touches outside the view to the windows behind it. NOT_FOCUSABLE
        // keeps key input, including back, with the underlying app.
        windowParams.flags =
            windowParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // The view is inflated with a null parent because addView supplies the layout params.
        floatWindowView = LayoutInflater.from(HBApplication.getContext()).inflate(
            R.layout.layout_unmonitored_apps_guide_first,
            null
        )
        // If addView throws, the view is nulled, so the close listener and panel switch do nothing
        // through safe calls. isShowing stays true until the 12 s hide runs.
        try {
            windowManager!!.addView(floatWindowView, windowParams)
        } catch (ex: Exception) {
            reportException(ex)
            floatWindowView = null
        }
        floatWindowView?.findViewById<View>(R.id.close)?.setOnClickListener {
            hide()
        }
        handler = Handler()
        // Switch from the first guide to the second one after 5 seconds
        handler?.postDelayed({
            floatWindowView?.findViewById<View>(R.id.layout_first_guide)?.visibility = View.GONE
            floatWindowView?.findViewById<View>(R.id.layout_second_guide)?.visibility = View.VISIBLE
        }, 5 * 1000)
        // Example: if the guide is shown at t=0, the second panel appears at 5 s and the window is
        // removed at 12 s, so the second panel is visible for about 7 s.
        handler?.postDelayed({
            hide()
        }, 12 * 1000)
    }

    @MainThread
    fun hide() {
        if (!isShowing) {
            return
        }
        isShowing = false
        // removeViewImmediate detaches the view synchronously, before hide returns.
        if (windowManager != null && floatWindowView != null) {
            windowManager!!.removeViewImmediate(floatWindowView!!)
        }
        // This cancels pending timers. Otherwise, after a close at 3 s and a new show at 4 s, the
        // old 12 s timer would hide the new window early.
        handler?.removeCallbacksAndMessages(null)
        floatWindowView = null
        windowManager = null
        handler = null
    }
}
