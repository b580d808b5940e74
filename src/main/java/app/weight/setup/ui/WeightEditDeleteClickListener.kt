/*
 * Deletes the shown weight record after the edit view's hide animation ends. The deletion runs on
 * the IO dispatcher in a new scope that belongs to no lifecycle, so it finishes even if the view
 * is gone. It matches on recordTime only.
 */
package app.weight.setup.ui

import android.view.View
import app.weight.dao.WeightRecord
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase
import com.prinotec.waterpal.main.weight.view.WeightEditView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WeightEditDeleteClickListener(val editView: WeightEditView, val record: WeightRecord) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Delete the record once the edit view has finished hiding
        this.editView.hide {
            CoroutineScope(Dispatchers.IO + Job()).launch {
                val weightRecordDao = WeightRecordDatabase.getInstance(editView.context).getWeightDao()
                weightRecordDao.deleteByRecordTime(record.recordTime)
            }
        }
    }
}
