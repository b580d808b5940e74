/*
 * Gives Room access to the weight_record table. It has plain reads, a delete and writes by record
 * time, plus two transactional helpers that look up the time first. insertOrUpdateWeightRecord
 * also sends newly inserted records to WeightRequestHelper. Existing rows are updated in place
 * without being reported.
 */
package com.prinotec.waterpal.main.weight.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.ResultData
import com.prinotec.waterpal.request.WeightRequestHelper

@Dao
interface WeightRecordDao {
    /**
     * There is no ORDER BY, so callers that need time order must sort, for example with
     * WeightRecord's compareTo.
     */
    @Query("SELECT * FROM weight_record")
    fun getWeightRecords(): List<WeightRecord>

    /**
     * Room re-runs this query and emits a new list whenever weight_record changes.
     */
    @Query("SELECT * FROM weight_record")
    fun getWeightRecordsLiveData(): LiveData<List<WeightRecord>>

    @Query("SELECT * FROM weight_record WHERE record_time = :recordTime")
    fun getWeightRecord(recordTime: Long): WeightRecord?

    @Query("DELETE FROM weight_record WHERE record_time = :recordTime")
    fun deleteWeightRecord(recordTime: Long)

    /**
     * A row with the same record_time is replaced, so inserting twice at one time keeps only the
     * last weight.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWeightRecord(weightRecord: WeightRecord)

    /**
     * Matches the row by its primary key, record_time, and changes nothing if no row has that
     * time.
     */
    @Update
    fun updateWeightRecord(weightRecord: WeightRecord)

    /**
     * The lookup and the insert run in one transaction, so an existing row for that time is left
     * untouched rather than replaced.
     */
    @Transaction
    fun insertWeightRecordIfNotExist(weightRecord: WeightRecord) {
        val existRecord = getWeightRecord(weightRecord.recordTime)
        if (existRecord == null) {
            insertWeightRecord(weightRecord)
        }
    }

    /**
     * A new time is inserted and reported through WeightRequestHelper. A time that already exists
     * is updated and not reported again.
     */
    @Transaction
    fun insertOrUpdateWeightRecord(weightRecord: WeightRecord) {
        val existRecord = getWeightRecord(weightRecord.recordTime)
        if (existRecord == null) {
            insertWeightRecord(weightRecord)
            WeightRequestHelper.reportWeightRecord(weightRecord.recordTime, weightRecord.weight, object : BaseCallback() {
                override fun onResponseSucceed(resultData: ResultData) {
                    if (resultData.code == 0) {
                        val msg = resultData.msg
                    }
                }
            })
        } else {
            updateWeightRecord(weightRecord)
        }
    }
}
