/*
 * Records a newly entered current weight. Once the edit view hides, a background coroutine reads
 * the ruler, stores the value as the profile weight, inserts a timestamped record locally and
 * reports the same record to the server.
 */
package app.weight.setup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.drink.store.UserProfile
import app.weight.dao.WeightRecord
import app.weight.dao.WeightRecordReportCallback
import com.prinotec.waterpal.request.WeightRequestHelper
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UpdateWeightClickListener(
    private val editView: WeightEditView,
    private val callback: (() -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        editView.hide {
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                val rulerRecyclerView =
                    editView.findViewById<RecyclerView>(R.id.rulerRecyclerView)
                val layoutManager = rulerRecyclerView.layoutManager as RulerLayoutManager
                val ruler = layoutManager.snapPosition
                val weight = (ruler + 10) / 10f
                UserProfile.weight = weight
                // The record is stamped with the current time, unlike the edit listener, which
                // keeps the original record's time.
                val newRecord = WeightRecord(System.currentTimeMillis(), weight)
                WeightRecordDatabase.getInstance(editView.context).getWeightDao()
                    .insert(newRecord)
                // A new record goes to the server (the backup), as the older DAO's insertOrUpdateWeightRecord sent it.
                WeightRequestHelper.reportWeightRecord(newRecord.recordTime, weight, WeightRecordReportCallback())
            }
            // The callback runs right after the coroutine is launched, without waiting for it, so
            // the profile weight and the database may not yet hold the new value when it runs.
            callback?.invoke()
        }
    }
}
