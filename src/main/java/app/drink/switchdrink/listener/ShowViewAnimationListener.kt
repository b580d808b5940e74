package app.drink.switchdrink.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Animation listener for showing the drink type view. Sets state to DRINK_TYPE_SHOWED on end.
 */
class ShowViewAnimationListener(
    private val switchDrinkView: SwitchDrinkView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        // This also runs on cancel, so the state becomes DRINK_TYPE_SHOWED even if the animation
        // stops early.
        switchDrinkView.viewState = SwitchDrinkView.ViewState.DRINK_TYPE_SHOWED
    }
}
