/*
 * On each frame, moves the drink type layout up from distance toward 0 and raises the background
 * alpha with the animated Float; a value v here matches HideTypeUpdateListener at 1 − v.
 */
package app.drink.switchdrink.listener

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Animation update listener for showing the drink type view (slide up + fade in).
 */
class ShowViewUpdateListener(
    private val switchDrinkView: SwitchDrinkView,
    private val distance: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        val drinkTypeSwitchLayout = switchDrinkView.findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout)
        // With distance 300 and value 0.25, translationY is 225 and alpha is 0.25.
        drinkTypeSwitchLayout.translationY = (1f - value) * distance
        val backgroundView = switchDrinkView.findViewById<View>(R.id.backgroundView)
        backgroundView.alpha = value
    }
}
