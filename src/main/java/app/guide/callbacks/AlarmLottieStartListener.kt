/*
 * Starts a second animation from the end of a first: when the listened animator finishes, the
 * alarm Lottie view is shown and played.
 */
package app.guide.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class AlarmLottieStartListener(val activity: ExplanationGuideActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<LottieAnimationView>(R.id.alarmLottieView).visibility = View.VISIBLE
        // Caps playback at frame 18, so the clip stops there instead of running to its last frame.
        activity.findViewById<LottieAnimationView>(R.id.alarmLottieView).setMaxFrame(18)
        activity.findViewById<LottieAnimationView>(R.id.alarmLottieView).playAnimation()
    }
}
