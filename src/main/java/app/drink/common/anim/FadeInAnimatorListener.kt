package app.drink.common.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs [onFadedIn] once the fade-in has ended. */
class FadeInAnimatorListener(private val onFadedIn: Runnable) : AnimatorListenerAdapter() {
    /**
     * This also runs when the fade-in is cancelled, because cancel ends with onAnimationEnd.
     */
    override fun onAnimationEnd(animation: Animator) {
        onFadedIn.run()
    }
}
