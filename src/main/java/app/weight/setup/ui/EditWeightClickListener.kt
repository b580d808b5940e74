/*
 * Once the edit view hides, a background coroutine reads the ruler and inserts a record that
 * carries the chosen weight under the time of the record being edited.
 */
package app.weight.setup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.weight.dao.WeightRecord
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class EditWeightClickListener(
    private val editView: WeightEditView,
    private val record: WeightRecord
) : View.OnClickListener {
    override fun onClick(v: View?) {
        editView.hide {
            // A fresh scope is made for each click and nothing here holds it, so the insert runs
            // on its own, apart from the view's lifecycle.
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                // Reusing the original recordTime instead of the current time keeps the edited
                // weight tied to the same moment in the history.
                val recordTime = record.recordTime
                val rulerRecyclerView =
                    editView.findViewById<RecyclerView>(R.id.rulerRecyclerView)
                val layoutManager = rulerRecyclerView.layoutManager as RulerLayoutManager
                val ruler = layoutManager.snapPosition
                val weight = (ruler + 10) / 10f
                val newRecord = WeightRecord(recordTime, weight)
                WeightRecordDatabase.getInstance(editView.context).getWeightDao()
                    .insert(newRecord)
            }
        }
    }
}
