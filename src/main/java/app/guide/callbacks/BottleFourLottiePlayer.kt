/*
 * Runnable posted by BottleFourFocusStarter; it reaches the fourth bottle view through its owner's
 * activity.
 */
package app.guide.callbacks

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class BottleFourLottiePlayer(val owner: BottleFourFocusStarter) : Runnable {
    override fun run() {
        owner.activity.findViewById<LottieView>(R.id.bottleFourLottieView).playAnimation()
    }
}
