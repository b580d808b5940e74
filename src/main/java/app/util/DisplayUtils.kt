package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.base.AppContextHolder

/**
 * Screen size, dp/sp to pixel conversion, and the app's colours and strings, read from the given
 * context or the application context.
 */
object DisplayUtils {

    /**
     * A null context falls back to the application context.
     */
    private fun context(context: Context?): Context = context ?: AppContextHolder.getContext()

    /**
     * Always the application context's metrics.
     */
    @JvmStatic
    fun getDisplayMetrics(): DisplayMetrics = AppContextHolder.getContext().resources.displayMetrics

    @JvmStatic
    fun getScreenWidth(context: Context? = null): Int = context(context).resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context? = null): Int = context(context).resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenWidth(context: Context?): Int = getScreenWidth(context)

    @JvmStatic
    fun screenHeight(context: Context?): Int = getScreenHeight(context)

    /** The display's height, which leaves out the navigation bar. */
    @JvmStatic
    fun screenWithOutNavigationBarHeight(context: Context?): Int = getScreenHeight(context)

    /**
     * Java reads this as screenWidth(), next to screenWidth(Context). It uses the application
     * context each time.
     */
    val screenWidth: Int
        @JvmName("screenWidth") get() = getScreenWidth()

    /**
     * For example, 16 dp at density 2.75 is 44 px.
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context(context).resources.displayMetrics)

    @JvmStatic
    fun dpToPx(dp: Float): Float = dpToPx(null, dp)

    /**
     * Rounded to the nearest pixel. For example, 3 dp at density 2.75 is 8.25, which gives 8.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dpToPx(null, dp.toFloat()))

    @JvmStatic fun dp(context: Context?, dp: Float): Float = dpToPx(context, dp)
    @JvmStatic fun dp2px(context: Context?, dp: Float): Float = dpToPx(context, dp)
    @JvmStatic fun toPx(context: Context?, dp: Float): Float = dpToPx(context, dp)
    @JvmStatic fun toPixels(context: Context?, dp: Float): Float = dpToPx(context, dp)

    /**
     * For example, 44 px at density 2.75 is 16 dp.
     */
    @JvmStatic
    fun pxToDp(context: Context?, px: Int): Float = px / context(context).resources.displayMetrics.density

    /**
     * This includes the user's font scale. For example, 14 sp at density 2.75 and scale 1.15 is
     * about 44.3 px.
     */
    @JvmStatic
    fun spToPx(context: Context?, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context(context).resources.displayMetrics)

    @JvmStatic fun sp(context: Context?, sp: Float): Float = spToPx(context, sp)
    @JvmStatic fun sp2px(context: Context?, sp: Float): Float = spToPx(context, sp)
    @JvmStatic fun sp2px(sp: Float): Float = spToPx(null, sp)

    /**
     * Resolved against the application context's theme.
     */
    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContextHolder.getContext(), resId)

    @JvmStatic
    fun getString(resId: Int): String = AppContextHolder.getContext().getString(resId)

    // The older code's names (HBDisplayUtil).
    @JvmStatic fun dp2Px(context: Context?, dp: Float): Float = dpToPx(context, dp)
    @JvmStatic fun sp2Px(context: Context?, sp: Float): Float = spToPx(context, sp)
    /**
     * Resolved against [context]'s theme.
     */
    @JvmStatic fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** Full display height, the navigation bar included. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun screenWithNavigationBarHeight(context: Context): Int {
        // getRealMetrics reports the whole display, system bars included.
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    /** Draws [drawable] into a new bitmap of the given size. */
    @JvmStatic
    fun drawable2Bitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // Width and height must both be above 0, or createBitmap throws IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The new bounds stay on [drawable] after this returns.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
