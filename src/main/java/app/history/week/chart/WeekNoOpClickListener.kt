/*
 * A click listener with an empty handler, for week-chart views.
 */
package app.history.week.chart

import android.view.View

object WeekNoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
