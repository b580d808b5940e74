/*
 * Once the guide window gains focus, starts the second bottle's animation after a delay; losing
 * focus does nothing.
 */
package app.guide.callbacks

import app.ui.WindowFocusListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class BottleTwoDelayedStarter(val activity: ExplanationGuideActivity) : WindowFocusListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }
        // The 600 ms delay starts the 150 ms staggering of bottles two to five. Every focus gain
        // posts another player.
        activity.findViewById<LottieView>(R.id.bottleTwoLottieView).postDelayed(BottleTwoLottiePlayer(this), 600L)
    }
}
