/*
 * Runnable posted by BottleFiveFocusStarter; it reaches the fifth bottle view through its owner's
 * activity.
 */
package app.guide.callbacks

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class BottleFiveLottiePlayer(val owner: BottleFiveFocusStarter) : Runnable {
    override fun run() {
        owner.activity.findViewById<LottieView>(R.id.bottleFiveLottieView).playAnimation()
    }
}
