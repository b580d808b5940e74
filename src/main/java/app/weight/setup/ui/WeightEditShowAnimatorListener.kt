package app.weight.setup.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.main.weight.view.WeightEditView

/**
 * Marks the edit view SHOWED once its show animation ends, so the state changes only after the
 * motion completes.
 */
class WeightEditShowAnimatorListener(val editView: WeightEditView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        WeightEditView.setState(this.editView, WeightEditView.VisibilityState.SHOWED)
    }
}
