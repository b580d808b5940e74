/*
 * Holds one day's drinking summary and passes it between Android components as a Parcelable, with
 * fields read back in the exact order writeToParcel writes them; instances sort by date.
 */
package com.prinotec.waterpal.data.bean

import android.os.Parcel
import android.os.Parcelable

class DrinkHistory(
    var totalDrinkVolume: Float,
    var targetDrinkVolume: Float,
    var date: Long,
    var wakeUpTime: Long,
    var dailyDrinkCount: Int
) : Parcelable, Comparable<DrinkHistory> {


    /**
     * Reads the fields in writeToParcel's order and types, so any mismatch would shift every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt()
    )

    // The newer code's names for the day's total and target volume.
    val volume: Float
        get() = totalDrinkVolume

    val target: Float
        get() = targetDrinkVolume

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(totalDrinkVolume)
        parcel.writeFloat(targetDrinkVolume)
        parcel.writeLong(date)
        parcel.writeLong(wakeUpTime)
        parcel.writeInt(dailyDrinkCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DrinkHistory> {
        override fun createFromParcel(parcel: Parcel): DrinkHistory {
            return DrinkHistory(parcel)
        }

        override fun newArray(size: Int): Array<DrinkHistory?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Compares by date alone, so two records with equal dates compare equal whatever their
     * volumes, and an ascending sort puts the oldest date first.
     */
    override fun compareTo(other: DrinkHistory): Int {
        return when {
            date > other.date -> 1
            date == other.date -> 0
            else -> -1
        }
    }


}
