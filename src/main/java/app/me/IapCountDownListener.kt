/*
 * On each tick, formats the remaining count as hh:mm:ss and refreshes the discount view. Whenever
 * the seconds part reaches zero, it also relabels the buy-now text.
 */
package app.me

import androidx.appcompat.widget.AppCompatTextView
import app.removead.pay.CountDownListener
import com.prinotec.waterpal.R

class IapCountDownListener(val settingsPage: MeFragment) : CountDownListener {

    override fun onTick(millisUntilFinished: Long) {
        // Splits the value by powers of 60: 3725 gives 1 hour, 62 - 60 = 2 minutes and 3725 - 120
        // - 3600 = 5 seconds, shown as 01:02:05.
        val hour = millisUntilFinished / 60 / 60
        val minute = millisUntilFinished / 60 - 60 * hour
        val second = millisUntilFinished - minute * 60 - hour * 60 * 60
        settingsPage.requireView().findViewById<AppCompatTextView>(R.id.iapDiscountCountDownTextView)!!.text =
            String.format("%02d:%02d:%02d", hour, minute, second)
        settingsPage.refreshDiscountView(true)
        if (second == 0L) {
            settingsPage.requireView().findViewById<AppCompatTextView>(R.id.iapCardBuyNowTextView)!!.text =
                settingsPage.activity.getString(2131886546)

        }
    }
}
