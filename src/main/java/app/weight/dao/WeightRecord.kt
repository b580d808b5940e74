/*
 * Stores one weight measurement per timestamp as a Room row in weight_record, keyed by
 * record_time, and lets it travel in a Parcel and sort by time. writeToParcel and
 * CREATOR.createFromParcel must read and write the fields in the same order, time first and then
 * weight.
 */
package app.weight.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index("record_time")], tableName = "weight_record")
data class WeightRecord(
    @PrimaryKey @ColumnInfo(name = "record_time") @JvmField var recordTime: Long,
    @ColumnInfo(name = "weight") @JvmField var weight: Float
) : Parcelable, Comparable<WeightRecord> {

    /**
     * Orders by recordTime alone, so two records at the same time compare as 0 even when their
     * weights differ, while data-class equality also checks weight.
     */
    override fun compareTo(other: WeightRecord): Int {
        return if (this.recordTime > other.recordTime) 1 else if (this.recordTime == other.recordTime) 0 else -1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.recordTime)
        parcel.writeFloat(this.weight)
    }

    companion object CREATOR : Parcelable.Creator<WeightRecord> {
        override fun createFromParcel(parcel: Parcel): WeightRecord {
            val recordTime = parcel.readLong()
            val weight = parcel.readFloat()
            return WeightRecord(recordTime, weight)
        }

        override fun newArray(size: Int): Array<WeightRecord?> {
            return arrayOfNulls(size)
        }
    }
}
