/*
 * Runs at the end of the content hide animation. It makes the content panel transparent and the
 * whole permission view invisible. When finishOnHide is set, it also finishes the alert activity
 * reached through the view's button listener.
 */
package app.permission.battery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.RelativeLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class ContentHideAnimListener(
    val view: RequestIgnoreBatteryOptimizationPermissionView,
    val finishOnHide: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.findViewById<RelativeLayout>(R.id.contentView).alpha = 0f
        view.visibility = View.INVISIBLE
        // The listener must be an AlertActivityCallback for the cast. Setting it to null after
        // finish stops a later end callback from finishing the activity again.
        if (finishOnHide) {
            if (view.onButtonClickListener != null) {
                (view.onButtonClickListener as AlertActivityCallback).activity.finish()
                view.onButtonClickListener = null
            }
        }
    }
}
