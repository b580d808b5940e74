/*
 * Gives Room access to weight_record, where record_time is the primary key, so every write or
 * delete works on a single timestamp.
 */
package app.weight.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface WeightRecordDao {
    @Query("DELETE FROM weight_record WHERE record_time = :recordTime")
    fun deleteByRecordTime(recordTime: Long)

    /**
     * REPLACE overwrites any stored row with the same recordTime, so saving an edited weight at an
     * existing time replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(weightRecord: WeightRecord)

    @Transaction
    fun delete(weightRecord: WeightRecord) {
        deleteByRecordTime(weightRecord.recordTime)
    }

    @Query("SELECT * FROM weight_record WHERE record_time = :recordTime")
    fun findByTime(recordTime: Long): WeightRecord?

    /** Stores the record unless one at its time is already stored (the older backup restore calls this). */
    @Transaction
    fun insertWeightRecordIfNotExist(weightRecord: WeightRecord) {
        if (findByTime(weightRecord.recordTime) == null) {
            insert(weightRecord)
        }
    }

    /**
     * The query has no ORDER BY, so rows arrive in no set order; compareTo can sort them by time.
     */
    @Query("SELECT * FROM weight_record")
    fun observeAll(): LiveData<List<WeightRecord>>
}
