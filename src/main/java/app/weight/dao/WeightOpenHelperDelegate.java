/*
 * Room open-helper delegate for the weight database. It creates and drops the weight_record schema
 * and writes Room's identity hash into room_master_table. It runs the owner's registered create
 * and open callbacks. After a migration, it checks that weight_record's actual columns and index
 * match the expected schema. onOpen stores the opened database on the owner and starts its
 * invalidation tracker before any open callback runs.
 */
package app.weight.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class WeightOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final WeightRecordDatabase_Impl owner;

    /**
     * version is the schema version Room compares against the stored database to decide whether a
     * migration runs.
     */
    public WeightOpenHelperDelegate(WeightRecordDatabase_Impl weightRecordDatabase_Impl, int version) {
        super(version);
        this.owner = weightRecordDatabase_Impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `weight_record` (`record_time` INTEGER NOT NULL, `weight` REAL NOT NULL, PRIMARY KEY(`record_time`))");
        // validateMigration expects exactly this non-unique index, so the two must change
        // together.
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_weight_record_record_time` ON `weight_record` (`record_time`)");
        // Room keeps this schema's identity hash in row 42 and compares it on open. The hash must
        // change whenever the schema written here changes.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"94b2a6a2b210106254a2def5c614a5f0\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Only weight_record is dropped; room_master_table is left in place.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `weight_record`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each registered callback's onCreate runs in list order; with no callbacks registered,
        // nothing runs.
        if (WeightRecordDatabase_Impl.getCallbacks(this.owner) != null)
        {
            int callbackListSize = WeightRecordDatabase_Impl.getCallbackList(this.owner).size();
            for (int i = 0; i < callbackListSize; i++) {
                RoomDatabase.Callback callback = (RoomDatabase.Callback) WeightRecordDatabase_Impl.getCallbackEntries(this.owner).get(i);
                callback.onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The database is stored on the owner and tracked first, so open callbacks run against an
        // owner that already holds it.
        WeightRecordDatabase_Impl.setDatabase(this.owner, supportSQLiteDatabase);
        WeightRecordDatabase_Impl.initInvalidationTracker(this.owner, supportSQLiteDatabase);
        if (WeightRecordDatabase_Impl.getOpenCallbacks(this.owner) != null) {
            int openCallbackListSize = WeightRecordDatabase_Impl.getOpenCallbackList(this.owner).size();
            for (int i = 0; i < openCallbackListSize; i++) {
                ((RoomDatabase.Callback) WeightRecordDatabase_Impl.getOpenCallbackEntries(this.owner).get(i)).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Expected columns: record_time is INTEGER NOT NULL at primary-key position 1, and weight
        // is REAL NOT NULL with position 0, meaning it is not part of the key.
        HashMap hashMap = new HashMap(2);
        hashMap.put("record_time", new TableInfo.Column("record_time", "INTEGER", true, 1));
        hashMap.put("weight", new TableInfo.Column("weight", "REAL", true, 0));
        // No foreign keys are expected.
        HashSet hashSet = new HashSet(0);
        // Exactly one non-unique index on record_time, matching createAllTables.
        HashSet hashSet2 = new HashSet(1);
        hashSet2.add(new TableInfo.Index("index_weight_record_record_time", false, Arrays.asList(new String[]{"record_time"})));
        TableInfo tableInfo = new TableInfo("weight_record", hashMap, hashSet, hashSet2);
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "weight_record");
        // Any difference in columns, foreign keys or indices stops the open, and the exception
        // message shows both schemas.
        if (!tableInfo.equals(read)) {
            throw new IllegalStateException("Migration didn't properly handle weight_record(com.prinotec.waterpal.main.weight.room.WeightRecord).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
    }
}
