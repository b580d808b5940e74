/*
 * Plays a press animation on the add-drink button, 1 to 0.9 and back over two 100 ms steps, then
 * adds the given record.
 */
package app.main.home

import android.animation.ValueAnimator
import com.prinotec.waterpal.data.bean.DrinkRecord

class ButtonPressRunnable(val host: HomeFragment, val drinkRecord: DrinkRecord) : Runnable {
    override fun run() {
        val left = ValueAnimator.ofFloat(1f, 0.9f)
        val right = ValueAnimator.ofFloat(0.9f, 1f)

        left.addUpdateListener(host.createScaleUpdateListener())
        left.addListener(ShrinkEndListener(this, right))
        left.duration = 100
        left.start()
        // This listener is attached before right can start, because right only starts from
        // ShrinkEndListener when left ends.
        right.addListener(ZoomEndListener(this))
    }
}
