/*
 * Per-frame listener for a float ValueAnimator that cross-fades views in SettingGuideActivity: the
 * hydrate-plan mask and text fade in as the hidden gender image fades out.
 */
package app.guide.callbacks

import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.SettingGuideActivity

class HiddenGenderFadeListener(
    val activity: SettingGuideActivity,
    val hiddenGenderImage: AppCompatImageView
): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs a float animator such as ofFloat; at value 0.25 the mask and text get
        // alpha 0.25 and the image 0.75, so the two always add up to 1.
        val value = animation.animatedValue as Float
        activity.findViewById<View>(R.id.generateHydratePlanMask).alpha = value
        activity.findViewById<AppCompatTextView>(R.id.generateHydratePlanTextView).alpha = value
        hiddenGenderImage.alpha = 1.0f - value
    }

}
