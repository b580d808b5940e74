/*
 * On each animation frame, slides the drink type layout down by value × distance and fades the
 * background to 1 − value; ShowViewUpdateListener applies the inverse mapping.
 */
package app.drink.switchdrink.listener

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Animation update listener for hiding the drink type view (slide down + fade out).
 */
class HideTypeUpdateListener(
    private val switchDrinkView: SwitchDrinkView,
    private val distance: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // With distance 300 and value 0.5, the layout sits 150 down and the background alpha is
        // 0.5; animatedValue must be a Float or the cast throws.
        val value = valueAnimator.animatedValue as Float
        val drinkTypeSwitchLayout = switchDrinkView.findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout)
        drinkTypeSwitchLayout.translationY = value * distance
        val backgroundView = switchDrinkView.findViewById<View>(R.id.backgroundView)
        backgroundView.alpha = 1f - value
    }
}
