/*
 * Hides the switch drink view on a fling whose end point lies more than 120 pixels below its
 * start, whatever the velocity.
 */
package app.drink.switchdrink.listener

import android.view.GestureDetector
import android.view.MotionEvent
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Detects swipe-down gesture on the switch drink view to hide it.
 */
class SwipeGestureListener(private val switchDrinkView: SwitchDrinkView)
    : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(motionEvent: MotionEvent?, motionEvent2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (motionEvent == null || motionEvent2 == null)
            return super.onFling(motionEvent, motionEvent2, velocityX, velocityY)

        // A fling from y 200 to y 350 (150) hides the view and consumes the fling; upward or
        // shorter flings go to the default handler.
        if (motionEvent2.y - motionEvent.y > 120) {
            switchDrinkView.hideDrinkTypeView()
            return true
        } else {
            return super.onFling(motionEvent, motionEvent2, velocityX, velocityY)
        }
    }
}
