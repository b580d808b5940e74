/*
 * Runnable that, when run, starts the Lottie animation of the bottle-one view found in the
 * activity of the BottleTwoFocusStarter it holds.
 */
package app.guide.callbacks

import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class BottleLottieRunnable(val dialog: BottleTwoFocusStarter) : Runnable {

    override fun run() {
        dialog.activity.findViewById<LottieView>(R.id.bottleOneLottieView).playAnimation()
    }

}
