package app.drink.switchdrink.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Animation listener for hiding the drink type view. Sets visibility to INVISIBLE on end.
 */
class HideTypeAnimationListener(
    private val switchDrinkView: SwitchDrinkView,
    private val onHidden: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        // INVISIBLE keeps the view's layout space. onHidden runs before the state becomes HIDED,
        // so it still sees the previous state.
        switchDrinkView.visibility = View.INVISIBLE
        onHidden?.invoke()
        switchDrinkView.viewState = SwitchDrinkView.ViewState.HIDED
    }
}
