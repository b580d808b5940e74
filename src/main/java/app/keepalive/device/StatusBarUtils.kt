/*
 * Lets an activity draw under the status bar. On Android M and later, applyImmersive asks for dark
 * status bar icons with the layout extending underneath and hides any tint view. Below M it falls
 * back to tintStatusBar, which reuses the view with id status_bar_view or adds one as the last
 * child of the content layout, sized to the status bar and filled with translucent black. The
 * system bar height is read once and then cached.
 */
package app.keepalive.device

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.prinotec.waterpal.R

/**
 * 透明状态栏
 */
object StatusBarUtils {
    /**
     * -1 means not yet read. After the first getStatusBarHeight call, the cached pixel value is
     * returned for every context.
     */
    private var statusBarHeight: Int = -1

    fun applyImmersive(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.getWindow()
            val decorView = window.getDecorView()
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

            val androidContent = (activity.findViewById<View?>(Window.ID_ANDROID_CONTENT))
            val contentView = androidContent as ViewGroup
            val statusView = contentView.findViewById<View?>(R.id.status_bar_view)

            if (statusView != null) {
                statusView.visibility = View.GONE
            }
        } else {
            // An alpha of 44 out of 255 is about 17 percent black.
            tintStatusBar(activity, 44)
        }
    }

    fun setTransparentStatusBar(activity: Activity) {
        val result = Build.VERSION.SDK_INT

        if (result >= Build.VERSION_CODES.JELLY_BEAN) {
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar, and the
            // transparent colour lets it show through.
            activity.getWindow().getDecorView().setSystemUiVisibility(flags)
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT)
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        if (statusBarHeight < 0) {
            val identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android")

            statusBarHeight = context.getResources().getDimensionPixelSize(identifier)
        }

        return statusBarHeight
    }

    fun tintStatusBar(activity: Activity, alpha: Int) {
        val androidContent = (activity.findViewById<View?>(Window.ID_ANDROID_CONTENT))
        val contentView = androidContent as ViewGroup
        var statusView = contentView.findViewById<View?>(R.id.status_bar_view)

        if (statusView != null) {
            // A view hidden by applyImmersive becomes visible again before it is recoloured.
            if (statusView.getVisibility() == View.GONE) {
                statusView.visibility = View.VISIBLE
            }

            statusView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        } else {
            statusView = View(activity)

            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity))

            statusView.setLayoutParams(lp)
            statusView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
            statusView.setId(R.id.status_bar_view)
            contentView.addView(statusView)
        }
    }
}
