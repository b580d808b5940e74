/*
 * Drives expand and collapse animations on a RemindTimeSettingActivity time-list item holder, with
 * kind choosing the property. Kinds 1 and 4 animate height, 2 and 5 background color, 3 and 6
 * detail alpha, and 0 and 7 the days-of-week and bottom-line alpha. The two kinds in each pair run
 * the same code here.
 */
package unnamed

import android.animation.ValueAnimator
import com.prinotec.waterpal.module.remind.ui.RemindTimeSettingActivity
import com.prinotec.cnframework.HBApplication.Companion.context

class RemindTimeAnimUpdateListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) = when (kind) {
        1 -> {
            // Kind 1 expects Int values: the height goes into the content view's layout params,
            // and requestLayout makes it take effect. The arrow moves with the height, offset by
            // 100dp; at density 2, a height of 300 gives (300 - 200) * 0.944 = 94.4 pixels.
            with(target as RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) {
                // 100dp converted to pixels
                arrowImage.translationY =
                    (animator.animatedValue as Int - Math.round(100 * context.resources.displayMetrics.density)).toFloat() * 0.944F
                contentView.layoutParams.height = animator.animatedValue as Int

                contentView.requestLayout()
            }
        }
        0 -> {
            with(target as RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) {
                daysOfWeekText.alpha = animator.animatedValue as Float
                bottomLine.alpha = animator.animatedValue as Float
            }
        }
        2 -> {
            with(target as RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) {
                // The animated value is used as a packed Int color, so this animator must produce
                // Ints rather than Floats.
                contentView.setBackgroundColor(animator.animatedValue as Int)
            }
        }
        3 -> {
            with(target as RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) {
                detailSettingLayout.alpha = animator.animatedValue as Float
            }
        }
        4 -> {
            with(target as RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) {
                // 100dp converted to pixels
                arrowImage.translationY =
                    (animator.animatedValue as Int - Math.round(100 * context.resources.displayMetrics.density)).toFloat() * 0.944F
                contentView.layoutParams.height = animator.animatedValue as Int

                contentView.requestLayout()
            }
        }
        5 -> {
            with(target as RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) {
                contentView.setBackgroundColor(animator.animatedValue as Int)
            }
        }
        6 -> {
            with(target as RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) {
                detailSettingLayout.alpha = animator.animatedValue as Float
            }
        }
        // Kind 7 repeats kind 0, and any kind outside 0 to 7 throws NullPointerException.
        7 -> with(target as RemindTimeSettingActivity.TimeAdapter.ItemViewHolder) {
            daysOfWeekText.alpha = animator.animatedValue as Float
            bottomLine.alpha = animator.animatedValue as Float
        }
        else -> throw NullPointerException()
    }
}
