/*
 * Shows the skip text as soon as the listened animation starts, not when it ends, so the text
 * appears together with the animation.
 */
package app.guide.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.GenerateHydratePlanActivity

class SkipTextShowListener(
        val activity: GenerateHydratePlanActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
        activity.findViewById<AppCompatTextView>(R.id.skipTextView).visibility = View.VISIBLE
    }
}
