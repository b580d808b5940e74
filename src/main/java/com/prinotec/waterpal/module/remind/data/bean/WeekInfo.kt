/*
 * Keeps an alarm's repeat days as a seven-bit mask, with Monday in bit 0 through Sunday in bit 6,
 * and turns it into a set of single-day bits or a display label. Callers set or clear days through
 * the select methods. The mask is the only state written to a Parcel.
 */
package com.prinotec.waterpal.module.remind.data.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.prinotec.waterpal.R
import com.prinotec.waterpal.WaterApplication
import java.text.DateFormatSymbols

class WeekInfo(var selectedDaysOfWeek: Int) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt())


    companion object CREATOR : Parcelable.Creator<WeekInfo> {
        override fun createFromParcel(parcel: Parcel): WeekInfo {
            return WeekInfo(parcel)
        }

        override fun newArray(size: Int): Array<WeekInfo?> {
            return arrayOfNulls(size)
        }

        const val DAYS_IN_A_WEEK = 7

        const val MONDAY = 1
        const val TUESDAY = 1 shl 1
        const val WEDNESDAY = 1 shl 2
        const val THURSDAY = 1 shl 3
        const val FRIDAY = 1 shl 4
        const val SATURDAY = 1 shl 5
        const val SUNDAY = 1 shl 6

        // 127 sets all seven bits, 31 sets bits 0 to 4 (Monday to Friday), and 96 is 32 + 64
        // (Saturday and Sunday).
        const val EVERY_DAY = 127
        const val EVERY_WORK_DAY = 31
        const val EVERY_WEEKEND = 96

        /** The array used to get the corresponding bit set based on the int day of the week.  */
        val DAY_OF_WEEK_ARRAY = intArrayOf(SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY)

        // Maps a Sunday-first day number to its bit: day 1 gives (1 + 5) % 7 = 6, the SUNDAY bit,
        // and day 2 gives 0, the MONDAY bit.
        fun getTransformedBitSet(day: Int) = 1 shl ((day + 5) % 7)
    }

    /**
     * Defines the day of week value
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY)
    annotation class DayOfWeek


    private fun isBitEnabled(position: Int): Boolean {
        return (1 shl position) and selectedDaysOfWeek > 0
    }

    /**
     * Preset masks return their fixed label. Any other mask lists short weekday names Sunday
     * first, each followed by a space, and an empty mask yields an empty string.
     */
    fun getDaysOfWeekString(context: Context):String {
        if (selectedDaysOfWeek == EVERY_DAY)
            return context.getString(R.string.every_day)
        else if (selectedDaysOfWeek == EVERY_WORK_DAY)
            return context.getString(R.string.every_workday)
        else if (selectedDaysOfWeek == EVERY_WEEKEND)
            return context.getString(R.string.every_weekend)

        val sb = StringBuilder()
        val dfs = DateFormatSymbols(WaterApplication.instance.locale)
        val len = DAY_OF_WEEK_ARRAY.size
        for (i in 0 until len) {
            if (getSelectedDaysOfWeekSet().contains(DAY_OF_WEEK_ARRAY[i])) {
                // shortWeekdays is indexed from 1 with Sunday at 1, which lines up with
                // DAY_OF_WEEK_ARRAY listing Sunday first.
                sb.append(dfs.shortWeekdays[i + 1]).append(" ")
            }
        }
        return sb.toString()
    }

    fun getSelectedDaysOfWeekSet(): Set<Int> {
        val ret = HashSet<Int>()
        for (i in 0 until DAYS_IN_A_WEEK) {
            if (selectedDaysOfWeek and (1 shl i) > 0) {
                ret.add(1 shl i)
            }
        }

        return ret
    }

    fun selectDayOfWeek(@DayOfWeek set: Int) {
        selectedDaysOfWeek = selectedDaysOfWeek or set
    }

    fun unselectDayOfWeek(@DayOfWeek set: Int) {
        // Clearing ANDs with the inverted bit, so unselecting a day that is not set leaves the
        // mask unchanged.
        selectedDaysOfWeek = selectedDaysOfWeek and set.inv()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(selectedDaysOfWeek)
    }

    override fun describeContents(): Int {
        return 0
    }
}
