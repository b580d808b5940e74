/*
 * Is posted by LottieCompletionListener and replays the dialog's Lottie animation, reaching the
 * dialog through that listener's host.
 */
package app.permission.battery.ui

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class LottieStartTask(val host: LottieCompletionListener) : Runnable {
    override fun run() {
        host.host.findViewById<LottieView>(R.id.lottieView).playAnimation(0)
    }
}
