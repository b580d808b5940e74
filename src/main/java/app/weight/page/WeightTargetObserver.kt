/*
 * On a content change, shows the stored target weight in the target text view and then redraws the
 * three history charts. The page formats the value, with the kg label and 12.0f passed to
 * formatWeightSpan.
 */
package app.weight.page

import android.database.ContentObserver
import android.os.Handler
import android.widget.TextView
import app.drink.store.UserProfile
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.prinotec.waterpal.main.weight.view.month.WeightMonthHistoryTrendView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView

internal class WeightTargetObserver(private val page: WeightPageFragment, handler: Handler): ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        val weightTargetTextView = page.requireView().findViewById<TextView>(R.id.weightTargetTextView)!!
        val displayedWeight = UserProfile.getTargetWeight()
        val weightUnit = page.mainActivity.getString(R.string.kg)
        weightTargetTextView.text = page.formatWeightSpan(displayedWeight, weightUnit, 12.0f)
        // The charts update after the text, using updateChart for day and month and redrawChart
        // for week.
        page.requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)!!.updateChart()
        page.requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)!!.redrawChart()
        page.requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView)!!.updateChart()
    }
}
