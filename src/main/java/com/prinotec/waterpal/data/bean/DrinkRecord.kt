package com.prinotec.waterpal.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.prinotec.cnframework.HBApplication
import com.prinotec.waterpal.data.DrinkSettingData

data class DrinkRecord(
    var id: Long,
    var drinkTime: Long,
    var drinkVolume: Float,
    var drinkTypeId: Int
) : Parcelable, Comparable<DrinkRecord> {


    /**
     * Read order must mirror writeToParcel: id, drinkTime, drinkVolume, drinkTypeId.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readInt()
    )

    /**
     * Recomputed on every read from the current drink type list, so it changes if that list is
     * edited.
     */
    // The newer code's names for the drink time and volume.
    var time: Long
        get() = drinkTime
        set(value) {
            drinkTime = value
        }

    val timestamp: Long
        get() = drinkTime

    var volume: Float
        get() = drinkVolume
        set(value) {
            drinkVolume = value
        }

    val actualVolume: Int
        get() = drinkType.transformActualVolume(drinkVolume)

    // Falls back to the default type when the user's list has no matching id
    val drinkType: DrinkType
        get() = DrinkSettingData.getUserDrinkTypeList(HBApplication.context).find { it.id == drinkTypeId } ?: DrinkType.default

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(drinkTime)
        parcel.writeFloat(drinkVolume)
        parcel.writeInt(drinkTypeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DrinkRecord> {
        override fun createFromParcel(parcel: Parcel): DrinkRecord {
            return DrinkRecord(parcel)
        }

        override fun newArray(size: Int): Array<DrinkRecord?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Orders by drinkTime only, unlike the data class equals, so records at the same instant
     * compare equal while not being equal.
     */
    override fun compareTo(other: DrinkRecord): Int {
        return when {
            drinkTime > other.drinkTime -> 1
            drinkTime == other.drinkTime -> 0
            else -> -1
        }
    }

}
