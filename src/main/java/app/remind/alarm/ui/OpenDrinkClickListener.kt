package app.remind.alarm.ui

import android.content.Intent
import android.view.View
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.module.remind.ui.ExternalHalfScreenRemindActivity

/** The half-screen reminder's drink button: the main screen's Home records the drink, and the reminder closes. */
class OpenDrinkClickListener(private val activity: ExternalHalfScreenRemindActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, which gets the intent in
        // onNewIntent. The extra tells it the drink button started it.
        activity.startActivity(Intent(activity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK"))
        // Dismissed after the start call, so the main screen is already requested.
        ExternalHalfScreenRemindActivity.dismiss(activity)
    }
}
