/*
 * Plays the drink button's press-and-release scale animation in code rather than from a touch,
 * then plays the drink sound and adds the given record. The shrink runs first, and its end starts
 * the grow-back, so the record is added about 200 ms after run is called.
 */
package com.prinotec.waterpal.main.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

import com.prinotec.waterpal.data.bean.DrinkRecord

class AddDrinkOnPreparedRunnable(private val fragment: HomeFragment,
                                 private val drinkRecord: DrinkRecord
) : Runnable {

    override fun run() {
        // Shrinks the button from full size to 90%, the same range that a finger press uses.
        val animatorForward : ValueAnimator = ValueAnimator.ofFloat(1f, 0.9f)
        val animatorReverse: ValueAnimator = ValueAnimator.ofFloat(0.9f, 1f)
        animatorForward.addUpdateListener(fragment.drinkButtonAnimatorUpdater)

        animatorForward.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animatorReverse.addUpdateListener(fragment.drinkButtonAnimatorUpdater)
                animatorReverse.duration = 100
                animatorReverse.start()
            }
        })
        animatorForward.duration = 100
        animatorForward.start()

        // This is attached after the shrink has started, but it still takes effect because the
        // grow-back only starts from the shrink's end callback.
        animatorReverse.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                fragment.tryToPlayDrinkSound()
            }

            // The record is added only once the button is back at full size.
            override fun onAnimationEnd(animation: Animator) {
                fragment.addDrink(drinkRecord)
            }
        })
    }
}
