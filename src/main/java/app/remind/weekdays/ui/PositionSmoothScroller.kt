/*
 * Smooth scroller for a GridLayoutManager that brings a target item to the start edge at a fixed
 * speed. It picks the scroll direction by comparing the target with the first fully visible item.
 */
package app.remind.weekdays.ui

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class PositionSmoothScroller(context: Context?, layoutManager: RecyclerView.LayoutManager) : LinearSmoothScroller(context) {

    /**
     * Throws ClassCastException unless a GridLayoutManager is passed.
     */
    private val layoutManager: GridLayoutManager = layoutManager as GridLayoutManager
    /**
     * The same PointF is filled and returned on every call.
     */
    private val scrollVector = PointF(0f, 0f)

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    /**
     * 50 ms per inch divided by dpi gives ms per pixel, e.g. 50 / 480 ≈ 0.104 ms per pixel at 480
     * dpi.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
    }

    /**
     * 该方法会根据跳转前的位置和跳转后的位置返回一个向量，用于确定哪个方向滑动到指定item
     */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        // Targets at or after the first fully visible item scroll forward. If no item is fully
        // visible, the position is -1 and the direction is 1.
        val direction = if (targetPosition < layoutManager.findFirstCompletelyVisibleItemPosition()) -1 else 1
        return if (layoutManager.orientation == GridLayoutManager.HORIZONTAL) {
            scrollVector.set(direction.toFloat(), 0f)
            scrollVector
        } else {
            scrollVector.set(0f, direction.toFloat())
            scrollVector
        }
    }
    companion object {
        private const val MILLISECONDS_PER_INCH = 50f
    }

}
