/*
 * On each animator frame, passes the animated value to the progress view as its wave vertical
 * scale and redraws the view.
 */
package app.guide.animation

import android.animation.ValueAnimator
import com.prinotec.waterpal.module.guide.view.GeneratePlanProgressView

class ProgressFloatUpdateListener(
    val progressView: GeneratePlanProgressView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        progressView.setWaveScaleY(animation.animatedValue as Float)
        progressView.invalidate()
    }
}
