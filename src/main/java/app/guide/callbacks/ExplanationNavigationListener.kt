/*
 * When the animation it listens to ends, moves from SettingGuideActivity to
 * ExplanationGuideActivity, closes the setting screen and swaps the default transition for a fade.
 */
package app.guide.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity
import com.prinotec.waterpal.module.guide.SettingGuideActivity

class ExplanationNavigationListener(
    val activity: SettingGuideActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val intent = Intent(activity, ExplanationGuideActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an ExplanationGuideActivity already in the task,
        // clearing the activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
        activity.finish()
        // Called right after startActivity and finish, which is when overridePendingTransition
        // applies to this switch.
        activity.overridePendingTransition(android.R.anim.fade_in,
            android.R.anim.fade_out)
    }

}
