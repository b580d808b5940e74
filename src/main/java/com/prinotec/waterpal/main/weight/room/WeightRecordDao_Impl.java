/*
 * Stores weight readings in the weight_record table, each row holding a record_time long and a
 * weight number, and reads them back as WeightRecord objects. The constructor prepares three
 * statements on the shared RoomDatabase: an insert-or-replace adapter, an update adapter that
 * matches on record_time, and a reusable delete statement. Each write runs inside its own
 * transaction. The two combined operations hand this object to WeightRecordDao.DefaultImpls, so
 * any calls it makes back into this object nest inside the outer transaction. Reads either query
 * once and map the cursor, or return LiveData that runs the query again whenever the table is
 * reported changed.
 */
package com.prinotec.waterpal.main.weight.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class WeightRecordDao_Impl implements WeightRecordDao {
  /**
   * Every statement, transaction and query below runs against this database, and the constructor
   * binds all three statement holders to it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfWeightRecord;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfWeightRecord;

  public final SharedSQLiteStatement __preparedStmtOfDeleteWeightRecord;

  public WeightRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeightRecord = new EntityInsertionAdapter<WeightRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new row conflicts with a uniqueness constraint, the old row
        // is removed and this one inserted, instead of the insert failing.
        return "INSERT OR REPLACE INTO `weight_record`(`record_time`,`weight`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeightRecord value) {
        stmt.bindLong(1, value.getRecordTime());
        stmt.bindDouble(2, value.getWeight());
      }
    };
    this.__updateAdapterOfWeightRecord = new EntityDeletionOrUpdateAdapter<WeightRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict stop this statement with an error. The row to
        // change is found by its record_time.
        return "UPDATE OR ABORT `weight_record` SET `record_time` = ?,`weight` = ? WHERE `record_time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeightRecord value) {
        stmt.bindLong(1, value.getRecordTime());
        stmt.bindDouble(2, value.getWeight());
        // record_time is bound both as the new value and as the WHERE key. An update can therefore
        // change only the weight of an existing row, never move it to another time, and a record
        // whose time matches no row changes nothing.
        stmt.bindLong(3, value.getRecordTime());
      }
    };
    this.__preparedStmtOfDeleteWeightRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM weight_record WHERE record_time = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertWeightRecord(final WeightRecord weightRecord) {
    // The write is kept only if setTransactionSuccessful is reached. An exception from the adapter
    // skips that call, and endTransaction in finally then rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeightRecord.insert(weightRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWeightRecord(final WeightRecord weightRecord) {
    __db.beginTransaction();
    try {
      __updateAdapterOfWeightRecord.handle(weightRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateWeightRecord(final WeightRecord weightRecord) {
    __db.beginTransaction();
    try {
      // Android nests inner transactions into the outer one and commits only when the outermost
      // ends. Whatever DefaultImpls does through this object is therefore committed or rolled back
      // as one unit.
      WeightRecordDao.DefaultImpls.insertOrUpdateWeightRecord(this, weightRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWeightRecordIfNotExist(final WeightRecord weightRecord) {
    __db.beginTransaction();
    try {
      WeightRecordDao.DefaultImpls.insertWeightRecordIfNotExist(this, weightRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWeightRecord(final long recordTime) {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWeightRecord.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, recordTime);
      // Deleting a record_time that matches no row affects zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWeightRecord.release(_stmt);
    }
  }

  @Override
  public WeightRecord getWeightRecord(final long recordTime) {
    final String _sql = "SELECT * FROM weight_record WHERE record_time = ?";
    // Acquire reserves a pooled query with one argument slot. It must be released, which the
    // finally below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once. A missing column throws instead of reading the
      // wrong one.
      final int _cursorIndexOfRecordTime = _cursor.getColumnIndexOrThrow("record_time");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final WeightRecord _result;
      // Only the first matching row is read. With no match the method returns null, so callers
      // must handle null.
      if(_cursor.moveToFirst()) {
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final float _tmpWeight;
        // Weight is bound as a double on write but read back as a float, so any precision beyond
        // float is lost.
        _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
        _result = new WeightRecord(_tmpRecordTime,_tmpWeight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WeightRecord> getWeightRecords() {
    // With no ORDER BY, the list comes back in whatever order SQLite returns the rows.
    final String _sql = "SELECT * FROM weight_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRecordTime = _cursor.getColumnIndexOrThrow("record_time");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      // getCount sizes the list up front. An empty table yields an empty list, not null.
      final List<WeightRecord> _result = new ArrayList<WeightRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeightRecord _item;
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final float _tmpWeight;
        _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
        _item = new WeightRecord(_tmpRecordTime,_tmpWeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<WeightRecord>> getWeightRecordsLiveData() {
    final String _sql = "SELECT * FROM weight_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs on the database's query executor rather than the caller's thread, and each
    // result is pushed to observers of the returned LiveData.
    return new ComputableLiveData<List<WeightRecord>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<WeightRecord> compute() {
        // The observer is created and registered only on the first compute, so later
        // recomputations do not add duplicates.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("weight_record") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // A change to weight_record marks the data stale. That schedules compute again,
              // which delivers a fresh list.
              invalidate();
            }
          };
          // Because the observer is weak, the tracker does not keep this LiveData alive on its
          // own.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Every recomputation reuses the same acquired statement, so it is not released here.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfRecordTime = _cursor.getColumnIndexOrThrow("record_time");
          final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
          final List<WeightRecord> _result = new ArrayList<WeightRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WeightRecord _item;
            final long _tmpRecordTime;
            _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
            final float _tmpWeight;
            _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
            _item = new WeightRecord(_tmpRecordTime,_tmpWeight);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released only when this object is finalized, because any later
        // recomputation may still need it.
        _statement.release();
      }
    }.getLiveData();
  }
}
