/*
 * Room DAO for weight records, with every helper sharing the one RoomDatabase passed in. Writes go
 * through the insert adapter, the shared delete statement or the interface's default methods. Each
 * write is wrapped in a transaction that commits only if no exception escapes. Reads use pooled
 * one-off queries: findByTime returns one record or null, and observeAll returns LiveData that
 * re-queries whenever weight_record changes.
 */
package app.weight.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class WeightRecordDao2 implements WeightRecordDao {
    public final EntityInsertionAdapter insertAdapter;
    public final SharedSQLiteStatement deleteStatement;
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    public final RoomDatabase database;

    /**
     * Static accessor through which WeightLiveQuery reaches the database.
     */
    public static RoomDatabase getDatabase(WeightRecordDao2 owner) {
        return owner.database;
    }

    public WeightRecordDao2(RoomDatabase roomDatabase) {
        database = roomDatabase;
        this.insertAdapter = new WeightInsertAdapter(this, roomDatabase);
        this.updateAdapter = new WeightUpdateAdapter(this, roomDatabase);
        this.deleteStatement = new WeightDeleteStatement(this, roomDatabase);
    }

    public void insert(WeightRecord weightRecord) {
        // setTransactionSuccessful is reached only if the insert does not throw; endTransaction
        // then commits, and otherwise it rolls back.
        this.database.beginTransaction();
        try {
            insertAdapter.insert(weightRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void delete(WeightRecord weightRecord) {
        this.database.beginTransaction();
        try {
            // The delete is delegated to the DAO's default method inside this transaction.
            WeightRecordDao.DefaultImpls.delete(this, weightRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void insertWeightRecordIfNotExist(WeightRecord weightRecord) {
        this.database.beginTransaction();
        try {
            // Every statement the default method issues runs inside this one transaction, so they
            // commit or roll back together.
            WeightRecordDao.DefaultImpls.insertWeightRecordIfNotExist(this, weightRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteByRecordTime(long recordTime) {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement is handed back even when the delete throws.
        SupportSQLiteStatement statement = deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            // A record_time with no matching row deletes nothing and does not throw.
            statement.bindLong(1, recordTime);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteStatement.release(statement);
        }
    }

    public WeightRecord findByTime(long recordTime) {
        WeightRecord weightRecord = null;
        String str = "SELECT * FROM weight_record WHERE record_time = ?";
        // Pooled query with one argument slot; it is released in finally, together with closing
        // the cursor.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(str, 1);
        roomSQLiteQuery.bindLong(1, recordTime);
        Cursor query = this.database.query(roomSQLiteQuery);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("record_time");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("weight");
            // record_time is the primary key, so at most one row matches; with no row, the result
            // stays null.
            if (query.moveToFirst()) {
                weightRecord = new WeightRecord(query.getLong(columnIndexOrThrow), query.getFloat(columnIndexOrThrow2));
            }
            return weightRecord;
        } finally {
            query.close();
            roomSQLiteQuery.release();
        }
    }

    public LiveData<List<WeightRecord>> observeAll() {
        // The LiveData computes only while observed, on Room's query executor rather than the
        // calling thread. The acquired query is released later, in WeightLiveQuery's finalize.
        return new WeightLiveQuery(this,
                                   this.database.getQueryExecutor(),
                                   RoomSQLiteQuery.acquire("SELECT * FROM weight_record", 0)
        ).getLiveData();
    }
}
