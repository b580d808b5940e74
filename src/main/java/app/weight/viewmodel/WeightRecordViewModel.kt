/*
 * Gives the UI the weight-record DAO and a LiveData of all stored records from observeAll, created
 * once when the ViewModel is built.
 */
package app.weight.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.weight.dao.WeightRecord
import app.weight.dao.WeightRecordDao
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase

class WeightRecordViewModel(application: Application) : AndroidViewModel(application) {
    val dao: WeightRecordDao = WeightRecordDatabase.getInstance(application).getWeightDao()

    val records: LiveData<List<WeightRecord>> = dao.observeAll()
}
