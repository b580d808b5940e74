/*
 * Drives fade animations on a RequestIgnoreBatteryOptimizationPermissionView: the kind code picks
 * which child fades, and each animator frame copies its Float value into that child's alpha.
 */
package unnamed

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class BatteryPermissionAnimUpdateListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Kind 1 fades the content view and kind 0 fades the alert view. The animator must produce
     * Floats, and any other kind throws NullPointerException.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) = when (kind) {
        1 -> {
            with(target as RequestIgnoreBatteryOptimizationPermissionView) {
                val value = animator.animatedValue as Float
                findViewById<RelativeLayout>(R.id.contentView).alpha = value
            }
        }
        0 -> {
            with(target as RequestIgnoreBatteryOptimizationPermissionView) {
                val value = animator.animatedValue as Float
                findViewById<RelativeLayout>(R.id.alertView).alpha = value
            }
        }
        else -> throw NullPointerException()
    }
}
