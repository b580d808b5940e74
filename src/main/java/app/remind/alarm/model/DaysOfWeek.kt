/*
 * Keeps the enabled days of the week as bits 0 to 6 of one Int and passes that Int through a
 * Parcel.
 */
package app.remind.alarm.model

import android.os.Parcel
import android.os.Parcelable
import java.util.HashSet

class DaysOfWeek(var bits: Int) : Parcelable {
    companion object {
        @JvmField
        val EMPTY_INTS = intArrayOf()
        @JvmField
        val CREATOR = DaysOfWeekCreator()
    }

    constructor(p: Parcel) : this(p.readInt()) {

    }

    /**
     * Takes a bit mask, not a day number: clearDay(4) turns bits 0b111 into 0b011.
     */
    fun clearDay(day: Int) {
        bits = bits and day.inv()
    }

    /**
     * Returns each set bit as its own mask, so bits 5 give {1, 4}; bits above 6 are ignored.
     */
    fun getDays(): Set<Int> {
        val set = HashSet<Int>()
        for (i in 0..6) {
            if (bits and (1 shl i) > 0) {
                set.add(1 shl i)
            }
        }
        return set
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bits)

    }

    override fun describeContents(): Int {
        return 0
    }

    class DaysOfWeekCreator : Parcelable.Creator<DaysOfWeek> {
        override fun createFromParcel(parcel: Parcel): DaysOfWeek {
            return DaysOfWeek(parcel)
        }

        override fun newArray(size: Int): Array<DaysOfWeek?> {
            return arrayOfNulls(size)
        }

        fun emptyIntArray(): IntArray {
            return EMPTY_INTS
        }

        /**
         * Rotates a day number onto the bits: day 2 gives 1 and day 1 gives 64.
         */
        fun dayBit(day: Int): Int {
            return 1 shl ((day + 5) % 7)
        }
    }
}
