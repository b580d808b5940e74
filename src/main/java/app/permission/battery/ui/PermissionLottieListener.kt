/*
 * Runs when the permission view's Lottie animation ends. It detaches itself and posts
 * PermissionLottieStartTask to play the animation again after 1000 ms.
 */
package app.permission.battery.ui

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class PermissionLottieListener(
    val view: RequestIgnoreBatteryOptimizationPermissionView
) : LottieView.AnimationListener {
    override fun onAnimationEnd() {
        // The listener is removed before the replay, so the replay's own end does not post another
        // delayed start.
        view.findViewById<LottieView>(R.id.lottieView).setListener(null)
        view.findViewById<LottieView>(R.id.lottieView).postDelayed(
            PermissionLottieStartTask(this), 1000
        )
    }
}
