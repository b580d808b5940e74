/*
 * An animator listener that runs the optional onEnd lambda when the animation ends; a null lambda
 * does nothing.
 */
package app.keepalive.device

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndCallback(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        if (onEnd != null) {
            onEnd.invoke()
        }
    }
}
