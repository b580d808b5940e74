/*
 * Once the guide window gains focus, starts the third bottle's animation after a delay; losing
 * focus does nothing.
 */
package app.guide.callbacks

import app.ui.WindowFocusListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class BottleThreeFocusStarter(val activity: ExplanationGuideActivity) : WindowFocusListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }
        // 750 ms is 150 ms after the second bottle. Every focus gain posts another player, so this
        // can run more than once.
        activity.findViewById<LottieView>(R.id.bottleThreeLottieView).postDelayed(BottleThreeLottiePlayer(this), 750L)
    }
}
