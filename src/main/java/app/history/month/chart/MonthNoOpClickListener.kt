/*
 * A click listener whose handler does nothing, for month-chart views.
 */
package app.history.month.chart

import android.view.View

object MonthNoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
