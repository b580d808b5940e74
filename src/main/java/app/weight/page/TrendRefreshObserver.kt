/*
 * On a content change, moves the day trend to today and brings the week trend back to today. The
 * charts are repositioned before the page is asked to refresh itself through callRefreshPage.
 */
package app.weight.page

import android.database.ContentObserver
import android.os.Handler
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView

internal class TrendRefreshObserver(private val page: WeightPageFragment, handler: Handler): ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        page.requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView)!!.scrollToToday()
        page.requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView)!!.backToToday()
        page.callRefreshPage()
    }
}
