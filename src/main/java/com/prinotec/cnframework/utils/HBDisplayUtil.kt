package com.prinotec.cnframework.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat

object HBDisplayUtil {
    fun dp2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun sp2Px(context: Context, sp: Float): Float = sp * context.resources.displayMetrics.scaledDensity

    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Full display height, the navigation bar included. */
    @Suppress("DEPRECATION")
    fun screenWithNavigationBarHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
