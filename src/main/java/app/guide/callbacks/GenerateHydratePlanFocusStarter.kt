/*
 * Calls the plan activity's startAnimations every time its window gains focus, so regaining focus
 * starts the animations again.
 */
package app.guide.callbacks

import app.ui.WindowFocusListener
import com.prinotec.waterpal.module.guide.GenerateHydratePlanActivity

class GenerateHydratePlanFocusStarter(val activity: GenerateHydratePlanActivity) : WindowFocusListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }
        activity.startAnimations()
    }
}
