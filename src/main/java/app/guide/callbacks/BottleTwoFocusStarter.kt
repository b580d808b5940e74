package app.guide.callbacks

import app.ui.WindowFocusListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class BottleTwoFocusStarter(val activity: ExplanationGuideActivity) : WindowFocusListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }
        // Each time the window regains focus, BottleLottieRunnable is posted 450 ms later, so it
        // can run more than once per screen.
        activity.findViewById<LottieView>(R.id.bottleTwoLottieView).postDelayed(BottleLottieRunnable(this), 450L)
    }
}
