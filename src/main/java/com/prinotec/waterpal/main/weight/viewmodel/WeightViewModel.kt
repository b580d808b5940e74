/*
 * Gives the UI weight records as LiveData from the DAO of the database returned by getInstance,
 * with private helpers that forward inserts and deletes.
 */
package com.prinotec.waterpal.main.weight.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.prinotec.waterpal.main.weight.room.WeightRecord
import com.prinotec.waterpal.main.weight.room.WeightRecordDao
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase

class WeightViewModel(application: Application): AndroidViewModel(application) {


    val weightRecordDao: WeightRecordDao =
        WeightRecordDatabase.getInstance(application).weightRecordDao

    /**
     * Taken from the DAO once at construction, and observers get whatever that LiveData emits.
     */
    var weightRecordsLiveData : LiveData<List<WeightRecord>> = weightRecordDao.weightRecordsLiveData

    private fun insertOrUpdate(weightRecord: WeightRecord) {
        weightRecordDao.insertOrUpdateWeightRecord(weightRecord)
    }

    private fun deleteWeightRecord(id: Long) {
        weightRecordDao.deleteWeightRecord(id)
    }


}
