/*
 * On each frame, copies the animator's Float value to the alpha of every view; ViewFader uses it
 * for fade-outs.
 */
package app.keepalive.device

import android.animation.ValueAnimator
import android.view.View

class ViewAlphaListener(private val views: Array<View?>) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: android.animation.ValueAnimator?) {
        val alpha: Any? = animation!!.getAnimatedValue()

        for (v in views) {
            v!!.alpha = (alpha as Float)
        }
    }
}
