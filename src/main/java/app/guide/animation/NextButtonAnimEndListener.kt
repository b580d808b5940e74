/*
 * Runs when the animator ends and swaps the animated next-button view for the real next-step
 * button in the host's activity.
 */
package app.guide.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.view.NextButtonAnimView
import app.guide.callbacks.NextButtonAnimListener

class NextButtonAnimEndListener(
    val nextButtonView: NextButtonAnimView,
    val nextButtonHost: NextButtonAnimView.AnimationFinishListener
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // INVISIBLE, unlike GONE, keeps the animated view's layout space. The host must be a
        // NextButtonAnimListener, or the cast below throws ClassCastException.
        nextButtonView.visibility = View.INVISIBLE
        (nextButtonHost as NextButtonAnimListener).activity.findViewById<AppCompatButton>(R.id.nextStepButton).visibility =
            View.VISIBLE
    }
}
