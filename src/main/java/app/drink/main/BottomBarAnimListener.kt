package app.drink.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity

/**
 * When the splash has faded out it is removed and the splash ad released; then the start intent is
 * handled if the window already has focus (it arrived while the splash was up), and the callback
 * given to dismissSplash runs.
 */
class BottomBarAnimListener(private val activity: MainActivity, private val callback: (() -> Unit)?) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewCached<FrameLayout>(R.id.splashAdContainer).apply {
            visibility = View.GONE
            removeAllViews()
        }
        // Released only after the container has been emptied, so the ad view is gone first.
        activity.adManager = null
        if (activity.hasWindowFocus()) {
            // Without window focus, the start intent is not handled here.
            activity.handleStartIntent(activity.intent)
        }
        callback?.invoke()
    }
}
