/*
 * Runnable posted by BottleTwoDelayedStarter; it reaches the second bottle view through its
 * owner's activity.
 */
package app.guide.callbacks

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class BottleTwoLottiePlayer(val owner: BottleTwoDelayedStarter) : Runnable {
    override fun run() {
        owner.activity.findViewById<LottieView>(R.id.bottleTwoLottieView).playAnimation()
    }
}
