/*
 * Per-frame listener that hands each integer value of a ValueAnimator to the progress ring in
 * SettingGuideActivity as its angle.
 */
package app.guide.callbacks

import android.animation.ValueAnimator
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.SettingGuideActivity
import com.prinotec.waterpal.module.guide.view.ProgressRing

class ProgressRingAnimListener(
    val activity: SettingGuideActivity,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires an int animator such as ofInt; a float animator would throw
        // ClassCastException here.
        activity.findViewById<ProgressRing>(R.id.progressRingView)
            .setProgressAngle(animation.animatedValue as Int)
    }

}
