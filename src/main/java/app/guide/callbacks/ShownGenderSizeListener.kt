/*
 * Per-frame listener that grows the shown gender image while pulling it in to the centre of a
 * Space, placing it with a ConstraintLayout circle constraint at a fixed angle.
 */
package app.guide.callbacks

import android.animation.ValueAnimator
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DisplayUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.SettingGuideActivity

class ShownGenderSizeListener(
    val activity: SettingGuideActivity,
    val circleAngle: Float,
    val shownGenderImage: AppCompatImageView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float

        // Size goes from 68 dp at value 0 to 108.8 dp at value 1 (68 × 1.6); value 0.5 gives 1.3 ×
        // 68 = 88.4 dp.
        val sizeDp = (0.6f * value + 1.0f) * 68.0f
        val sizeInPixels = DisplayUtils.dpToPx(activity, sizeDp).toInt()
        // A fresh square LayoutParams is built each frame, so any other constraints the image had
        // are replaced by this circle constraint.
        val layoutParams = ConstraintLayout.LayoutParams(sizeInPixels, sizeInPixels)
        layoutParams.circleConstraint =
            activity.findViewById<Space>(R.id.genderImagePositionSpace).id
        layoutParams.circleAngle = circleAngle
        // Radius shrinks from 110 dp at value 0 to 0 at value 1; at 0.5 the image sits 55 dp from
        // the Space's centre.
        layoutParams.circleRadius = DisplayUtils.dpToPx(activity, (1.0f - value) * 110.0f).toInt()

        shownGenderImage.layoutParams = layoutParams
    }

}
