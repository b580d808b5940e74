/*
 * On each frame, places the setting panel at the animated Int and the drink type layout one offset
 * to its left, keeping the two one offset apart.
 */
package app.drink.switchdrink.listener

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Animation update listener moving the drink type layout and the setting panel horizontally by the animated value.
 */
class SettingSlideUpdateListener(
    private val switchDrinkView: SwitchDrinkView,
    private val offset: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {

        val drinkTypeSwitchLayout = switchDrinkView.findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout)
        // With offset 1000 and value 400, the type layout is at −600 and the panel at 400; a value
        // v here matches SettingShowUpdateListener at offset − v.
        drinkTypeSwitchLayout.translationX = animation.animatedValue as Int - offset.toFloat()
        val drinkTypeSetLayout: RelativeLayout = switchDrinkView.findViewById<RelativeLayout>(R.id.drinkTypeSettingLayout)
        drinkTypeSetLayout.translationX = (animation.animatedValue as Int).toFloat()
    }

}
