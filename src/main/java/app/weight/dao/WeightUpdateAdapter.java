/*
 * Room update adapter that rewrites the weight_record row found by the record's own record_time.
 */
package app.weight.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class WeightUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // record_time is bound twice: as the new value at index 1 and as the WHERE key at index 3,
        // so an update never moves a row to another key. Weight goes to index 2.
        WeightRecord weightRecord = (WeightRecord) obj;
        supportSQLiteStatement.bindLong(1, weightRecord.recordTime);
        supportSQLiteStatement.bindDouble(2, weightRecord.weight);
        supportSQLiteStatement.bindLong(3, weightRecord.recordTime);
    }

    @Override
    public String createQuery() {
        // OR ABORT turns a constraint failure into an exception for this statement. A record_time
        // with no matching row updates nothing.
        return "UPDATE OR ABORT `weight_record` SET `record_time` = ?,`weight` = ? WHERE `record_time` = ?";
    }

    public WeightUpdateAdapter(WeightRecordDao2 weightRecordDao2, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
