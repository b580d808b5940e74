package app.drink.main

import android.view.View
import com.prinotec.waterpal.main.MainActivity

/** Posted after a tab is rebound with payload 100: the selected tab plays its animation. */
class TabBadgeRefresher(private val holder: MainActivity.TabAdapter.ViewHolder) : Runnable {
    override fun run() {
        // A hidden lottie view means the tab is not selected, so it stays still.
        if (holder.lottieView.visibility == View.VISIBLE) {
            holder.lottieView.playAnimation()
        }
    }
}
