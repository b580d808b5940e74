/*
 * Chains two animations in ExplanationGuideActivity: when the animation it listens to ends, the
 * alarm Lottie view is hidden and the coin Lottie view starts playing.
 */
package app.guide.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class ExplanationAlarmAnimListener(
    val activity: ExplanationGuideActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // INVISIBLE rather than GONE, so the alarm view keeps its place in the layout while hidden
        // and the surrounding views do not move.
        activity.findViewById<LottieAnimationView>(R.id.alarmLottieView).visibility = View.INVISIBLE
        activity.findViewById<LottieView>(R.id.coinLottieView).playAnimation()
    }

}
