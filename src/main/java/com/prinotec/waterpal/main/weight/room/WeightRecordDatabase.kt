/*
 * Room database of WeightRecord rows, reached through getWeightDao on one shared instance.
 * getInstance builds that instance lazily, from the application context, as a database file named
 * WeightTracker.
 */
package com.prinotec.waterpal.main.weight.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import app.weight.dao.WeightRecord
import app.weight.dao.WeightRecordDao

@Database(entities = [WeightRecord::class], version = 1)
abstract class WeightRecordDatabase : RoomDatabase() {

    abstract fun getWeightDao(): WeightRecordDao

    companion object {

        @Volatile
        private var instance: WeightRecordDatabase? = null

        private fun buildDatabase(context: Context): WeightRecordDatabase {
            return Room.databaseBuilder(
                    context, WeightRecordDatabase::class.java, "WeightTracker")
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * The lock is taken only while the instance is unset; the second check inside it stops two
         * threads from building two databases.
         */
        fun getInstance(context: Context): WeightRecordDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
    }
}
