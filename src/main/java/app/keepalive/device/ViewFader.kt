/*
 * Fades views over 300 ms with a ValueAnimator and sets the starting alpha before animating, so no
 * frame shows a stale value. fadeIn makes the views VISIBLE and animates them to 1. fadeOut
 * animates them to 0 and leaves them INVISIBLE through FadeOutEndListener. replaceTextWithFade
 * chains the two, so the text changes only after the fade-out ends.
 */
package app.keepalive.device

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

object ViewFader {
    fun fadeIn(views: Array<View?>, alpha: Float = 0.0f, delay: Long = 0, onEnd: (() -> Unit)? = null) {
        for (v in views) {
            v!!.alpha = alpha
            v!!.visibility = View.VISIBLE
        }

        val va = ValueAnimator.ofFloat(alpha, 1.0f)
        va.startDelay = delay
        va.setDuration(300)
        va.addUpdateListener(ViewAlphaUpdater(views))
        va.addListener(AnimationEndCallback(onEnd))
        va.start()
    }

    fun fadeOut(views: Array<View?>, alpha: Float = 1.0f, delay: Long = 0, onEnd: (() -> Unit)? = null) {
        for (v in views) {
            v!!.alpha = alpha
        }

        val va = ValueAnimator.ofFloat(alpha, 0.0f)
        va.startDelay = delay
        va.setDuration(300)
        va.addUpdateListener(ViewAlphaListener(views))
        va.addListener(FadeOutEndListener(views, onEnd))
        va.start()
    }

    fun replaceTextWithFade(textView: TextView, string: String) {
        fadeOut(arrayOf<View?>(textView), onEnd = {
            textView.text = string
            fadeIn(arrayOf<View?>(textView))
        })
    }
}
