/*
 * Opens the weight editor in edit mode for the tapped row, passing that record from
 * thisWeekRecords. Position must index into that list, and nothing opens while the view has no
 * activity.
 */
package app.weight.history.week

import android.view.View
import app.ui.ItemClickListener
import app.weight.dao.WeightRecord
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView

class WeekRecordClickListener(private val view: WeightWeekHistoryTrendView) :
    ItemClickListener {
    override fun onItemClick(itemView: View, position: Int) {
        view.activity?.showWeightEdit(
            WeightEditView.WeightEditMode.EDIT_WEIGHT_RECORD,
            view.thisWeekRecords[position] as WeightRecord
        )
    }
}
