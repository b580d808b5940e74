/*
 * Ends the hide animation: makes the edit view invisible, runs the optional callback, then marks
 * the view HIDED.
 */
package app.weight.setup.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.main.weight.view.WeightEditView

class WeightEditHideAnimatorListener(val editView: WeightEditView, val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        this.editView.visibility = 4
        // The callback runs before the state becomes HIDED, so it still sees the earlier state.
        this.onEnd?.invoke()
        WeightEditView.setState(this.editView, WeightEditView.VisibilityState.HIDED)
    }
}
