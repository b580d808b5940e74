/*
 * When a fade-out ends, sets every view in the array to INVISIBLE, which keeps its layout space,
 * then runs the optional onFinished lambda. Entries must be non-null.
 */
package app.keepalive.device

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeOutEndListener(private val views: Array<View?>, private val onFinished: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        for (v in views) {
            v!!.visibility = View.INVISIBLE
        }

        if (onFinished != null) {
            onFinished.invoke()
        }
    }
}
