/*
 * Any click on the attached view calls backToToday on the week trend view.
 */
package app.weight.history.week

import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView
import android.view.View

class WeekRefreshClickListener(private val view: WeightWeekHistoryTrendView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.backToToday()
    }
}
