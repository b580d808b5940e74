/*
 * On each window focus gain, waits 600 ms and then lets BottlesNumTextUpdater write the bottle
 * count into its text view.
 */
package app.guide.callbacks

import androidx.appcompat.widget.AppCompatTextView
import app.ui.WindowFocusListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.ExplanationGuideActivity

class BottlesNumFocusStarter(val activity: ExplanationGuideActivity, val bottlesNum: Int) : WindowFocusListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }
        // Uses the same 600 ms as the second bottle, so the count shows up together with it.
        activity.findViewById<AppCompatTextView>(R.id.bottlesNumTextView).postDelayed(BottlesNumTextUpdater(this), 600L)
    }
}
