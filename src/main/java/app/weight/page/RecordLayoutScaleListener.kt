/*
 * Scales the record-weight layout uniformly to each animated value, so 0.9 draws it at 90% on both
 * axes. The cast requires a float-valued animator, such as one from ValueAnimator.ofFloat.
 */
package app.weight.page

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.prinotec.waterpal.R

internal class RecordLayoutScaleListener(private val page: WeightPageFragment): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        page.requireView().findViewById<LinearLayout>(R.id.recordWeightLayout)!!.scaleX = value
        page.requireView().findViewById<LinearLayout>(R.id.recordWeightLayout)!!.scaleY = value
    }
}
