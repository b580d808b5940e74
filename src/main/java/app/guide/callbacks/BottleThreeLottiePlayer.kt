/*
 * Runnable posted by BottleThreeFocusStarter; it reaches the third bottle view through its owner's
 * activity.
 */
package app.guide.callbacks

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class BottleThreeLottiePlayer(val owner: BottleThreeFocusStarter) : Runnable {
    override fun run() {
        owner.activity.findViewById<LottieView>(R.id.bottleThreeLottieView).playAnimation()
    }
}
