package app.weight.setup.ui

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightEditView

/**
 * Drives the hide animation from the animated fraction f. At f = 0 the card sits in place with the
 * background fully opaque; at f = 1 the card is shifted down by maxTranslation and the background
 * is transparent.
 */
class WeightEditHideAnimatorUpdater(val editView: WeightEditView, val maxTranslation: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val f = valueAnimator.animatedValue as Float
        val cardLayout = this.editView.findViewById<ConstraintLayout>(R.id.editWeightCardLayout)
        cardLayout.translationY = this.maxTranslation * f
        val backgroundView = this.editView.findViewById<View>(R.id.backgroundView)
        backgroundView.alpha = 1 - f
    }
}
