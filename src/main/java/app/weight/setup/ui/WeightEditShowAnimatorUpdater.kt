package app.weight.setup.ui

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightEditView

/**
 * Drives the show animation from the animated fraction f, mirroring the hide updater. At f = 0 the
 * card is offset by maxTranslation with a transparent background; at f = 1 the card is in place
 * and the background opaque.
 */
class WeightEditShowAnimatorUpdater(val editView: WeightEditView, val maxTranslation: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val f = valueAnimator.animatedValue as Float
        val cardLayout = this.editView.findViewById<ConstraintLayout>(R.id.editWeightCardLayout)
        cardLayout.translationY = (1 - f) * this.maxTranslation
        val backgroundView = this.editView.findViewById<View>(R.id.backgroundView)
        backgroundView.alpha = f
    }
}
