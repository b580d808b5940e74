/*
 * Feeds animation frames into the next-button view. Id 0 copies the animated float into the view's
 * alpha. Id 1 passes it to setAnimationProgress and invalidates the view so it redraws. The
 * animator must produce Float values, and other ids throw NullPointerException.
 */
package unnamed

import android.animation.ValueAnimator
import com.prinotec.waterpal.module.guide.view.NextButtonAnimView

class NextButtonAnimListener(val id:Int, val owner:Any) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(it: ValueAnimator?) {
    when(id)  {
      0 -> {
        owner as NextButtonAnimView
        owner.alpha = it!!.getAnimatedValue() as Float
        return
      }
      1 -> {
        owner as NextButtonAnimView
        var valueTo100 : Float = it!!.getAnimatedValue() as Float
        NextButtonAnimView.setAnimationProgress(owner, valueTo100)
        owner.invalidate()
      }

      else -> {
        throw NullPointerException()
      }
    }

  }
}
