/*
 * Holds one reminder time as hour and minute, plus its repeat days and an on/off flag, and travels
 * between components as a Parcelable. Millisecond-of-day values are split into hour and minute.
 * Sorting compares the milliseconds that HBDateUtil.calculateTime derives from hour and minute.
 */
package com.prinotec.waterpal.module.remind.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.prinotec.cnframework.utils.HBDateUtil

class Alarm : Parcelable, Comparable<Alarm>{
    var weekInfo: WeekInfo? = WeekInfo(WeekInfo.EVERY_DAY)
    var hour: Int = 0
        private set
    var minute: Int = 0
        private set
    var isEnabled: Boolean = true

    constructor(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
    }

    /**
     * Splits a milliseconds-of-day value: 34,200,000 gives hour 9 (truncated from 9.5) and minute
     * 1,800,000 / 60,000 = 30. Seconds are dropped, and values of a day or more give hour 24 or
     * above.
     */
    constructor(time: Long) {
        this.hour = (time / (60 * 60 * 1000)).toInt()
        this.minute = (time % (60 * 60 * 1000) / (60 * 1000)).toInt()
    }

    fun setHourAndMinute(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
    }

    var timeMillis: Long
        get() = HBDateUtil.calculateTime(hour, minute)
        set(time) {
            this.hour = (time / (60 * 60 * 1000)).toInt()
            this.minute = (time % (60 * 60 * 1000) / (60 * 1000)).toInt()
        }


    /**
     * Reads fields in the same order that writeToParcel writes them, so changing one without the
     * other misreads the parcel.
     */
    constructor(parcel: Parcel) {
        weekInfo = parcel.readParcelable(WeekInfo::class.java.classLoader)
        hour = parcel.readInt()
        minute = parcel.readInt()
        isEnabled = parcel.readByte() != 0.toByte()
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(weekInfo, flags)
        dest.writeInt(hour)
        dest.writeInt(minute)
        dest.writeByte(if (isEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only hour and minute decide the order. Repeat days and the enabled flag are ignored, so
     * alarms set for the same time compare as 0.
     */
    override fun compareTo(o: Alarm) =
        if(HBDateUtil.calculateTime(hour, minute) > HBDateUtil.calculateTime(o.hour, o.minute))
            1
        else if (HBDateUtil.calculateTime(hour, minute) == HBDateUtil.calculateTime(o.hour, o.minute))
            0
        else
            -1

    companion object CREATOR : Parcelable.Creator<Alarm> {
        override fun createFromParcel(parcel: Parcel): Alarm {
            return Alarm(parcel)
        }

        override fun newArray(size: Int): Array<Alarm?> {
            return arrayOfNulls(size)
        }
    }
}
