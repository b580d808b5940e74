/*
 * Defines a Room table row holding one weight reading, keyed and indexed by its record time, that
 * can also be sent through a Parcel and sorted by time.
 */
package com.prinotec.waterpal.main.weight.room

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "weight_record",
    indices = [Index("record_time")]
)
data class WeightRecord(
    @PrimaryKey
    @ColumnInfo(name = "record_time")
    var recordTime: Long,
    @ColumnInfo(name = "weight")
    var weight: Float
) : Parcelable, Comparable<WeightRecord> {
    /**
     * Reads fields in the same order writeToParcel writes them, a long and then a float; changing
     * either side alone would shift the bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(recordTime)
        parcel.writeFloat(weight)
    }
    /**
     * Orders by recordTime only, so two records at the same time compare as 0 whatever their
     * weights.
     */
    override fun compareTo(other: WeightRecord): Int {
        return when {
            recordTime > other.recordTime -> 1
            recordTime == other.recordTime -> 0
            else -> -1
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up a static field named CREATOR, so this companion object must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<WeightRecord> {
        override fun createFromParcel(parcel: Parcel): WeightRecord {
            return WeightRecord(parcel)
        }

        override fun newArray(size: Int): Array<WeightRecord?> {
            return arrayOfNulls(size)
        }
    }
}
