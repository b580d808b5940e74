/*
 * Gives the add-drink button its press feedback and decides what a tap does. Touch down shrinks
 * the layout from 1 to 0.9 over 100 ms. Release grows it back and hands over to
 * ZoomOutEndListener, while a cancel only grows it back.
 */
package app.main.home

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.prinotec.waterpal.R

class AddDrinkTouchListener(val host: HomeFragment) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // Both animators are built on every event, and each branch uses at most one of them.
        val left = ValueAnimator.ofFloat(0.9f, 1f)
        val right = ValueAnimator.ofFloat(1f, 0.9f)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                right.addUpdateListener(host.createScaleUpdateListener())
                right.duration = 100
                right.start()
            }

            MotionEvent.ACTION_UP -> {
                val addDrinkGuideLayout = host.view?.findViewById<LinearLayout>(R.id.addDrinkGuideLayout)
                if (addDrinkGuideLayout != null && addDrinkGuideLayout.visibility == View.VISIBLE) {
                    host.hideAddDrinkGuide()
                }
                // Marks this add as a manual tap, which AddDrinkCallback later logs as "normal".
                host.lastRecordTag = "normal"
                left.addListener(ZoomOutEndListener(this))
                left.addUpdateListener(host.createScaleUpdateListener())
                left.duration = 100
                left.start()
            }

            MotionEvent.ACTION_CANCEL -> {
                left.addUpdateListener(host.createScaleUpdateListener())
                left.duration = 100
                left.start()
            }
        }
        // Returning true for every event keeps this view receiving the rest of the gesture,
        // including UP. Moves and other actions are consumed without any effect.
        return true
    }
}
