/*
 * LiveData that loads every weight_record row as WeightRecord objects on the given executor. Its
 * first compute registers a WeightTableObserver with the database's invalidation tracker. After
 * that, any change to weight_record invalidates this LiveData and compute runs again. The pooled
 * query is returned only when the object is finalized.
 */
package app.weight.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class WeightLiveQuery extends ComputableLiveData {
    public final WeightRecordDao2 dao;
    public final RoomSQLiteQuery query;
    /**
     * Kept in a field because the tracker holds its observers weakly. Without this reference the
     * observer could be collected and updates would stop.
     */
    public InvalidationTracker.Observer observer;

    public WeightLiveQuery(WeightRecordDao2 weightRecordDao2, Executor executor, RoomSQLiteQuery roomSQLiteQuery) {
        super(executor);
        this.dao = weightRecordDao2;
        this.query = roomSQLiteQuery;
    }

    @Override
    public Object compute() {
        // Register once so table changes re-run this query
        if (this.observer == null) {
            this.observer = new WeightTableObserver(this, "weight_record");
            WeightRecordDao2.getDatabase(this.dao).getInvalidationTracker().addWeakObserver(this.observer);
        }
        // Registration comes before the query, so a change made while this query runs still causes
        // another compute.
        Cursor cursor = WeightRecordDao2.getDatabase(this.dao).query(this.query);
        List list;
        try {
            int recordTimeIndex = cursor.getColumnIndexOrThrow("record_time");
            int weightIndex = cursor.getColumnIndexOrThrow("weight");
            // Capacity is preset from the row count; an empty table returns an empty list, not
            // null.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new WeightRecord(cursor.getLong(recordTimeIndex), cursor.getFloat(weightIndex)));
            }
        } finally {
            // Closed in finally, so a missing column that makes getColumnIndexOrThrow throw still
            // closes the cursor.
            cursor.close();
        }
        return list;
    }

    @Override
    public void finalize() {
        // The query is released here rather than in compute because every recompute reuses the
        // same bound query.
        this.query.release();
    }
}
