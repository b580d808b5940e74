package app.drink.main

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity

/** Fades the splash out (1 to 0) over the main screen and its bottom bar. */
class BottomBarAnimUpdateListener(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Only the alpha of the splash container changes. The cast needs a float animator.
        activity.findViewCached<FrameLayout>(R.id.splashAdContainer).alpha = animation.animatedValue as Float
    }
}
