/*
 * Runs after the focus starter's delay, and sets and then fades in the bottle count label.
 */
package app.guide.callbacks

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.keepalive.device.ViewFader
import com.prinotec.waterpal.R

class BottlesNumTextUpdater(val owner: BottlesNumFocusStarter) : Runnable {
    override fun run() {
        val textView = owner.activity.findViewById<AppCompatTextView>(R.id.bottlesNumTextView) as TextView
        // Prefixes the count with "X", so a bottlesNum of 8 shows "X8".
        textView.text = "X" + owner.bottlesNum
        // ViewFader takes its views as an array, here with one element.
        ViewFader.fadeIn(arrayOf(owner.activity.findViewById<AppCompatTextView>(R.id.bottlesNumTextView)))
    }
}
