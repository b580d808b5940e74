/*
 * A GridLayoutManager whose smoothScrollToPosition reuses one PositionSmoothScroller, created with
 * the manager. Each call points that scroller at the requested position and starts it. Orientation
 * defaults to vertical, and reverseLayout defaults to false.
 */
package com.prinotec.waterpal.module.remind.ui.view

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remind.weekdays.ui.PositionSmoothScroller

@SuppressLint("WrongConstant")
open class SmoothScrollGridLayoutManager @JvmOverloads constructor(
    context: Context,
    spanCount: Int,
    orientation: Int = VERTICAL,
    reverseLayout: Boolean = false
) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    /**
     * One instance serves every smooth scroll and is retargeted on each call.
     */
    private val smoothScroller: RecyclerView.SmoothScroller =
        PositionSmoothScroller(context, this)

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // The target must be set before startSmoothScroll, which reads it when the scroll begins.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

}
