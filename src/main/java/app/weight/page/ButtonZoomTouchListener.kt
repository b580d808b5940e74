/*
 * Turns touches into a press-scale effect: pressing scales from 1.0 to 0.9, and releasing or
 * cancelling scales back over 100 ms, with every frame going to the page's animatorUpdateListener.
 * Only a release attaches ButtonZoomEndListener, so cancelling restores the size without
 * continuing.
 */
package app.weight.page

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View

internal class ButtonZoomTouchListener(internal val page: WeightPageFragment): View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val zoomIn = ValueAnimator.ofFloat(0.9f, 1.0f)
        val zoomOut = ValueAnimator.ofFloat(1.0f, 0.9f)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                zoomOut.addUpdateListener(page.animatorUpdateListener)
                zoomOut.duration = 100
                zoomOut.start()
            }
            MotionEvent.ACTION_UP -> {
                zoomIn.addListener(ButtonZoomEndListener(this))
                zoomIn.addUpdateListener(page.animatorUpdateListener)
                zoomIn.duration = 100
                zoomIn.start()
            }
            MotionEvent.ACTION_CANCEL -> {
                zoomIn.addUpdateListener(page.animatorUpdateListener)
                zoomIn.duration = 100
                zoomIn.start()
            }
        }
        // Returning true consumes ACTION_DOWN, which keeps the gesture's later UP or CANCEL coming
        // to this listener.
        return true
    }
}
