package app.weight.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface WeightRecordDao {
    /**
     * Removes the one row with this primary key. When nothing matches, nothing is deleted.
     */
    @Query("DELETE FROM weight_record WHERE record_time = :recordTime")
    fun deleteByRecordTime(recordTime: Long)
}
