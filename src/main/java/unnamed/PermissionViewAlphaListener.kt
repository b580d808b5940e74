/*
 * Applies animated alpha values to parts of the battery-optimization permission view. Id 0 fades
 * the alert view and id 1 fades the content view, each found through findCachedViewById. The
 * animator must yield Float values and both views must be RelativeLayouts, or the casts throw. Any
 * other id throws NullPointerException.
 */
package unnamed

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.permission.batter.RequestIgnoreBatteryOptimizationPermissionView

class PermissionViewAlphaListener(val id:Int, val owner:Any) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(it: ValueAnimator?) {
    when(id)  {
      0 -> {
        var alpha : Float = it!!.getAnimatedValue() as Float
        owner as RequestIgnoreBatteryOptimizationPermissionView
        (owner.findCachedViewById(R.id.alertView) as RelativeLayout).alpha = alpha
        return
      }
      1 -> {
        var alpha : Float = it!!.getAnimatedValue() as Float
        owner as RequestIgnoreBatteryOptimizationPermissionView
        (owner.findCachedViewById(R.id.contentView) as RelativeLayout).alpha = alpha
        return
      }

      else -> {
        throw NullPointerException()
      }
    }
  }
}
