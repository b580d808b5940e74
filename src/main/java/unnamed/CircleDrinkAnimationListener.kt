/*
 * Drives a CircleDrinkProgress view from ValueAnimator frames: kind 0 turns the animated Float
 * into a ring-shaped progress path and its hit region, kind 1 advances the bubble effect, and both
 * redraw the view.
 */
package unnamed

import android.animation.ValueAnimator

import com.prinotec.waterpal.main.home.view.CircleDrinkProgress

class CircleDrinkAnimationListener(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            // The outer arc runs clockwise from the top for progress*360-1 degrees and the inner
            // arc returns the other way, so progress 0.5 sweeps 179 degrees; arcRegion is rebuilt
            // from the closed path within regionBounds.
            0 -> {
                (target as CircleDrinkProgress).progress = animation.animatedValue as Float
                ((target as CircleDrinkProgress).progressPath).reset()
                ((target as CircleDrinkProgress).progressPath).addArc((target as CircleDrinkProgress).viewRectF, -90f, (target as CircleDrinkProgress).progress * 360f - 1f)
                ((target as CircleDrinkProgress).progressPath).arcTo((target as CircleDrinkProgress).innerArcRectF, -90f + (target as CircleDrinkProgress).progress * 360f, -(target as CircleDrinkProgress).progress * 360f + 1f)
                ((target as CircleDrinkProgress).progressPath).close()
                (target as CircleDrinkProgress).arcRegion.setPath((target as CircleDrinkProgress).progressPath, (target as CircleDrinkProgress).regionBounds)
                (target as CircleDrinkProgress).invalidate()
            }

            // Each frame spawns a bubble before stepping the bubbles, then redraws.
            1 -> {
                (target as CircleDrinkProgress).spawnBubble()
                (target as CircleDrinkProgress).stepBubbles()
                (target as CircleDrinkProgress).invalidate()
            }

            else -> throw NullPointerException()
        }
    }
}
