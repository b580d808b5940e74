/*
 * Wraps a Kotlin lambda as an animator listener, so the lambda runs whenever an animation ends.
 */
package app.pet.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CallbackOnAnimationEnd(private val callback: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        this.callback()
    }
}
