/*
 * On each frame, shifts the drink type layout left by the animated Int and puts the setting panel
 * at offset minus that value, so both move by the same amount.
 */
package app.drink.switchdrink.listener

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Animation update listener moving the drink type layout out and the setting panel in by the animated value.
 */
class SettingShowUpdateListener(
    private val switchDrinkView: SwitchDrinkView,
    private val offset: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {

        val drinkTypeSwitchLayout = switchDrinkView.findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout)
        // With offset 1000 and value 400, the type layout sits at −400 and the setting panel at
        // 600; at value 1000 the panel is at 0.
        drinkTypeSwitchLayout.translationX = -(animation.animatedValue as Int).toFloat()
        val drinkTypeSetLayout: RelativeLayout = switchDrinkView.findViewById<RelativeLayout>(R.id.drinkTypeSettingLayout)
        drinkTypeSetLayout.translationX =
            offset.toFloat() - (animation.animatedValue as Int)
    }

}
