package app.drink.switchdrink.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Animation listener for showing the drink setting panel. Sets state to DRINK_SETTING_SHOWED on end.
 */
class SettingShowAnimationListener(
    private val switchDrinkView: SwitchDrinkView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        // This also runs on cancel. Until then, the previous state stays in effect during the
        // slide.
        switchDrinkView.viewState = SwitchDrinkView.ViewState.DRINK_SETTING_SHOWED
    }
}
