/*
 * Handles a tap on a trend type tab by storing its position on the host and refreshing the trend
 * views.
 */
package app.drink.history.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemClickListener
import com.prinotec.waterpal.R

class TrendTypeClickListener(val host: DrinkHistoryFragment) : ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        host.selectedTab = position
        host.updateTrendViews()
        val recyclerView =
            host.requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView)
        // Every tab item is rebound after the stored selection changes.
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
