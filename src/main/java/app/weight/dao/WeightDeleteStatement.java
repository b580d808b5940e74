/*
 * Reusable Room statement that deletes the weight_record row whose record_time matches its single
 * bound argument.
 */
package app.weight.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class WeightDeleteStatement extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM weight_record WHERE record_time = ?";
    }

    /**
     * The DAO argument is not stored; only the database reaches the superclass.
     */
    public WeightDeleteStatement(WeightRecordDao2 weightRecordDao2, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
