/*
 * Starts the activity's animatorSet again each time the animation this listener is attached to
 * ends.
 */
package app.removead.pay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

class AnimEndListener(private val activity: RemoveAdsActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        activity.animatorSet.start()
    }
}
