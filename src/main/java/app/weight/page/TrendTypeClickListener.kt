/*
 * Handles a tap on a trend-type item by storing the tapped position as the selected trend index
 * and refreshing the trend view. It then calls notifyDataSetChanged so every row is bound again.
 */
package app.weight.page

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemClickListener
import com.prinotec.waterpal.R

internal class TrendTypeClickListener(private val page: WeightPageFragment): ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        page.setSelectedTrendIndex(position)
        page.callRefreshTrendView()
        val trendTypeRecyclerView = page.requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView)!!
        trendTypeRecyclerView.adapter?.notifyDataSetChanged()
    }
}
