package com.prinotec.waterpal.main.weight.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

import app.weight.dao.WeightOpenHelperDelegate;
import app.weight.dao.WeightRecordDao;
import app.weight.dao.WeightRecordDao2;

/**
 * The Room implementation of WeightRecordDatabase (what Room's annotation processor would generate;
 * Room.databaseBuilder finds it by this name). The schema and its checks are WeightOpenHelperDelegate's,
 * the DAO is WeightRecordDao2.
 */
public final class WeightRecordDatabase_Impl extends WeightRecordDatabase {
    /**
     * volatile, together with the double-checked lock in getWeightDao, gives one DAO per database
     * instance.
     */
    private volatile WeightRecordDao weightDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares this identity hash and the delegate's version (1) with those
        // stored in the database when it opens.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new WeightOpenHelperDelegate(this, 1),
                "94b2a6a2b210106254a2def5c614a5f0");
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only weight_record is tracked for invalidation; the empty maps mean no shadow tables and
        // no views.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "weight_record");
    }

    @Override
    public void clearAllTables() {
        // assertNotMainThread fails on the main thread, so clearAllTables must be called from
        // another thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction. Since endTransaction is in finally, a failing
            // execSQL is rolled back.
            beginTransaction();
            db.execSQL("DELETE FROM `weight_record`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public WeightRecordDao getWeightDao() {
        if (weightDao == null) {
            synchronized (this) {
                if (weightDao == null) {
                    weightDao = new WeightRecordDao2(this);
                }
            }
        }
        return weightDao;
    }

    // What WeightOpenHelperDelegate reads and sets on its database.
    public static List<? extends RoomDatabase.Callback> getCallbacks(WeightRecordDatabase_Impl db) {
        return db.mCallbacks;
    }

    /**
     * Returns the same list as getCallbacks, as do the other callback getters below.
     */
    public static List<? extends RoomDatabase.Callback> getCallbackList(WeightRecordDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbackEntries(WeightRecordDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbacks(WeightRecordDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbackList(WeightRecordDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbackEntries(WeightRecordDatabase_Impl db) {
        return db.mCallbacks;
    }

    /**
     * Sets the database that Room's base class uses once the open helper has opened it.
     */
    public static void setDatabase(WeightRecordDatabase_Impl db, SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }

    /**
     * Starts invalidation tracking on the opened database, through Room's internal hook.
     */
    public static void initInvalidationTracker(WeightRecordDatabase_Impl db, SupportSQLiteDatabase database) {
        db.internalInitInvalidationTracker(database);
    }
}
