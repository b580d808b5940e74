package app.drink.switchmap

import com.prinotec.waterpal.main.MainActivity

/** Once the back cover has faded in, the app goes to the background; MainActivity finishes on stop. */
class BackAnimationStarter(private val activity: MainActivity) : Runnable {
    override fun run() {
        // true moves the task back even when this activity is not its root.
        activity.moveTaskToBack(true)
    }
}
