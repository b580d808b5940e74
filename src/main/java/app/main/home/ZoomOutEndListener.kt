/*
 * Finishes a tap on the add-drink button once its grow animation ends, acting on the current drink
 * mode. Mode 701 also starts the guide animation as growing begins. Any mode other than 700 or 701
 * does nothing.
 */
package app.main.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.drink.store.DrinkSettings
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

class ZoomOutEndListener(private val owner: AddDrinkTouchListener) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
        // The mode is read again at start and at end, so a change during the 100 ms animation can
        // split the two behaviours.
        when (DrinkSettings.getDrinkMode()) {
            701 -> {
                owner.host.startAddDrinkGuideAnimation()
            }
        }
    }

    // Mode 701 adds a drink right away, mode 700 opens the drink picker
    override fun onAnimationEnd(animation: Animator) {
        when (DrinkSettings.getDrinkMode()) {
            701 -> {
                // Unlike ButtonPressRunnable, no specific record is passed here.
                owner.host.addDrinkRecord()
            }

            700 -> {
                owner.host.activity.showSwitchDrinkView(SwitchDrinkView.SwitchDrinkType.ADD_DRINK)
            }
        }
    }
}
