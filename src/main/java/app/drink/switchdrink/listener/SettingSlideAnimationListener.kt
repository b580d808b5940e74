/*
 * Sets viewState to DRINK_TYPE_SHOWED when the animation ends, the same end state that
 * ShowViewAnimationListener sets.
 */
package app.drink.switchdrink.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Animation listener that sets state to DRINK_TYPE_SHOWED on end.
 */
class SettingSlideAnimationListener(private val switchDrinkView: SwitchDrinkView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {

        // This runs only at the end, so during the slide viewState keeps its earlier value.
        switchDrinkView.viewState = SwitchDrinkView.ViewState.DRINK_TYPE_SHOWED
    }

}
