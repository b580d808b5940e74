/*
 * Acts on the zoom-back half of ButtonPressRunnable, starting the guide animation at its start and
 * adding the owner's record at its end.
 */
package app.main.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ZoomEndListener(private val owner: ButtonPressRunnable) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
        owner.host.startAddDrinkGuideAnimation()
    }

    override fun onAnimationEnd(animation: Animator) {
        // The record is added only after the animation has finished.
        owner.host.addDrinkRecord(owner.drinkRecord)
    }
}
