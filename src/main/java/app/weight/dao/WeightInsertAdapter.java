/*
 * Room insertion adapter that writes a WeightRecord into weight_record, replacing any row with the
 * same record_time.
 */
package app.weight.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class WeightInsertAdapter extends EntityInsertionAdapter {
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Indexes follow createQuery's column list: 1 is record_time and 2 is weight.
        WeightRecord weightRecord = (WeightRecord) obj;
        supportSQLiteStatement.bindLong(1, weightRecord.recordTime);
        supportSQLiteStatement.bindDouble(2, weightRecord.weight);
    }

    @Override
    public String createQuery() {
        // OR REPLACE means a second insert at the same record_time overwrites the earlier weight,
        // because record_time is the primary key.
        return "INSERT OR REPLACE INTO `weight_record`(`record_time`,`weight`) VALUES (?,?)";
    }

    public WeightInsertAdapter(WeightRecordDao2 weightRecordDao2, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
