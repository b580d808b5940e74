/*
 * Animates parts of a PetAddScoreAnimView by kind: 0 fades the score number layout, 1 fades the
 * add-score layout while raising it, and 2 only fades the add-score layout.
 */
package unnamed

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.pet.view.PetAddScoreAnimView

class PetAddScoreAnimUpdateListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) = when (kind) {
        0 -> {
            with(target as PetAddScoreAnimView) {
                findViewById<LinearLayout>(R.id.scoreNumLayout).alpha =
                    animator.animatedValue as Float
            }
        }
        1 -> {
            with(target as PetAddScoreAnimView) {
                val value = animator.animatedValue as Float
                findViewById<LinearLayout>(R.id.addScoreLayout).alpha = value
                // The rise scales with the same value as alpha. For example, with a value of 0.5
                // and a translationDistance of 40, the layout sits 20 pixels up at half opacity.
                findViewById<LinearLayout>(R.id.addScoreLayout).translationY =
                    -value * PetAddScoreAnimView.translationDistance
            }
        }
        2 -> {
            with(target as PetAddScoreAnimView) {
                val value = animator.animatedValue as Float
                findViewById<LinearLayout>(R.id.addScoreLayout).alpha = value
            }
        }
        else -> throw NullPointerException()
    }
}
