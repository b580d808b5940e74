/*
 * Is posted by PermissionLottieListener and replays the permission view's Lottie animation,
 * reaching the view through that listener.
 */
package app.permission.battery.ui

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class PermissionLottieStartTask(val host: PermissionLottieListener) : Runnable {
    override fun run() {
        host.view.findViewById<LottieView>(R.id.lottieView).playAnimation(0)
    }
}
