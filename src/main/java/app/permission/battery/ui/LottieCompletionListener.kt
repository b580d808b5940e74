/*
 * Runs when the dialog's Lottie animation ends. It detaches itself and posts LottieStartTask to
 * play the animation again one second later.
 */
package app.permission.battery.ui

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class LottieCompletionListener(val host: BatteryPermissionDialog) : LottieView.AnimationListener {
    override fun onAnimationEnd() {
        host.findViewById<LottieView>(R.id.lottieView).setListener(null)
        host.findViewById<LottieView>(R.id.lottieView).postDelayed(LottieStartTask(this), 1000)
    }
}
