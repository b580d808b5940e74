/*
 * Adjusts an Activity's status bar. It sets the bar's color or transparency through Window flags
 * and systemUiVisibility, and it adds or reuses overlay Views of status-bar height inside
 * android.R.id.content. Overlays carry fixed ids, so later calls find and update the existing view
 * instead of adding another. Colors passed to setStatusBarColor are darkened by
 * calculateStatusColor, with alpha 44 by default. The status bar height is read once from system
 * resources and cached in statusBarHeight, and every overlay created afterwards shares it.
 */
package com.prinotec.waterpal.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.ColorInt

import com.prinotec.waterpal.R

object StatusBarUtils {
    const val DEFAULT_STATUS_BAR_ALPHA = 44
    const val FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view
    const val FAKE_TRANSLUCENT_VIEW_ID = R.id.statusbarutil_translucent_view
    const val DEFAULT_STATUS_BAR_COLOR = 0x44000000
    @JvmField
    var statusBarHeight = -1

    /**
     * Assigning systemUiVisibility replaces every earlier flag, including a light status bar set
     * by setLightStatusBar. The layout flags let content draw underneath the now transparent bar.
     */
    fun setTransparent(activity: Activity) {
        val decorView = activity.window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * An existing overlay is made visible again and recolored rather than duplicated. Otherwise a
     * new overlay is appended as the last child of the content view, so it draws above the earlier
     * children. Its color is black with the given alpha, from 0 to 255.
     */
    fun addTranslucentView(activity: Activity, alpha: Int) {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val fakeTranslucentView = contentView.findViewById<View>(FAKE_TRANSLUCENT_VIEW_ID)
        if (fakeTranslucentView != null) {
            if (fakeTranslucentView.visibility == View.GONE) {
                fakeTranslucentView.visibility = View.VISIBLE
            }
            fakeTranslucentView.setBackgroundColor(
                Color.argb(
                    alpha,
                    0,
                    0,
                    0
                )
            )
        } else {
            contentView.addView(createTranslucentStatusBarView(activity, alpha))
        }
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        setStatusBarColor(activity, color, DEFAULT_STATUS_BAR_ALPHA)
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set and FLAG_TRANSLUCENT_STATUS cleared for
     * statusBarColor to take effect.
     */
    fun setStatusBarColor(activity: Activity, @ColorInt statusColor: Int, statusBarAlpha: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.statusBarColor = calculateStatusColor(statusColor, statusBarAlpha)
    }

    /**
     * Sets fitsSystemWindows on each ViewGroup child of the content view so it gets padding for
     * the system bars, and clipToPadding keeps its children drawing inside that padding.
     */
    private fun setRootView(activity: Activity) {
        val parent = activity.findViewById<ViewGroup>(android.R.id.content)
        for (i in 0 until parent.childCount) {
            val childView = parent.getChildAt(i)
            if (childView is ViewGroup) {
                childView.setFitsSystemWindows(true)
                childView.clipToPadding = true
            }
        }
    }

    /**
     * Darkens the red, green and blue channels toward black by the ratio 1 - alpha/255, rounding
     * to nearest, and returns an opaque color with the input's own alpha byte dropped. Example:
     * 0xFF3366CC with alpha 44 gives a ratio of about 0.8275, so 51, 102 and 204 become 42, 84 and
     * 169, which is 0xFF2A54A9. Alpha 255 yields opaque black, while alpha 0 returns the color
     * unchanged, alpha byte included.
     */
    fun calculateStatusColor(@ColorInt color: Int, alpha: Int): Int {
        if (alpha == 0) {
            return color
        }
        val ratio = 1 - alpha / 255f
        var red = color shr 16 and 0xff
        var green = color shr 8 and 0xff
        var blue = color and 0xff
        red = (red * ratio + 0.5).toInt()
        green = (green * ratio + 0.5).toInt()
        blue = (blue * ratio + 0.5).toInt()
        return 0xff shl 24 or (red shl 16) or (green shl 8) or blue
    }

    fun setLightStatusBar(activity: Activity) {
        // From API 23 the bar's icons can be drawn dark, so the overlay is hidden; this assignment
        // also replaces any earlier flags. Below API 23 a black overlay at
        // DEFAULT_STATUS_BAR_ALPHA darkens the bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
            val fakeTranslucentView = contentView.findViewById<View>(FAKE_TRANSLUCENT_VIEW_ID)
            fakeTranslucentView?.visibility = View.GONE
        } else {
            addTranslucentView(activity, DEFAULT_STATUS_BAR_ALPHA)
        }
    }

    /**
     * Folds alpha into the color first, so the view gets an opaque, darkened color.
     */
    private fun createStatusBarView(activity: Activity, @ColorInt color: Int, alpha: Int): View {
        // 绘制一个和状态栏一样高的矩形
        return createStatusBarView(activity, calculateStatusColor(color, alpha))
    }

    fun createStatusBarView(activity: Activity, @ColorInt color: Int): View {
        // 绘制一个和状态栏一样高的矩形
        val statusBarView = View(activity)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(color)
        // The fixed id lets callers find this view again with findViewById.
        statusBarView.id = FAKE_STATUS_BAR_VIEW_ID
        return statusBarView
    }

    private fun createTranslucentStatusBarView(activity: Activity, alpha: Int): View {
        // 绘制一个和状态栏一样高的透明矩形
        val statusBarView = View(activity)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        statusBarView.id = FAKE_TRANSLUCENT_VIEW_ID
        return statusBarView
    }

    /**
     * The system dimen is looked up only on the first call and then cached for the life of the
     * process. If the identifier is not found, getIdentifier returns 0 and getDimensionPixelSize
     * throws Resources.NotFoundException.
     */
    fun getStatusBarHeight(context: Context): Int {
        // 获得状态栏高度
        if (statusBarHeight < 0) {
            val resourceId = context.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }
}
