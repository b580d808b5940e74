/*
 * Holds a reminder time as hour and minute, plus a day mask and an enabled flag, and can be sent
 * as a Parcelable and ordered by time.
 */
package app.remind.alarm.model

import android.os.Parcel
import android.os.Parcelable
import app.util.DateUtils

class Alarm : Parcelable, Comparable<Alarm> {
    /**
     * 0x7f sets bits 0 to 6, so all seven days that DaysOfWeek.getDays reads are on.
     */
    var days: DaysOfWeek = DaysOfWeek(0x7f)

    var hour: Int = 0

    var minute: Int = 0

    var enabled: Boolean = true

    constructor(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
    }

    /**
     * Treats time as millis of the day: 30600000 gives hour 8, minute 30, and any seconds are
     * dropped.
     */
    constructor(time: Long) {
        this.hour = (time / 3600000).toInt()
        this.minute = ((time % 3600000) / 60000).toInt()
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: days, hour, minute, then the
     * enabled byte.
     */
    private constructor(p: Parcel) {
        days = p.readParcelable(DaysOfWeek::class.java.classLoader)
        hour = p.readInt()
        minute = p.readInt()
        enabled = p.readByte().toInt() != 0
    }

    fun toMillis(): Long {
        return DateUtils.hourMinuteToMillis(hour, minute)
    }


    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeParcelable(days, flags)
        p.writeInt(hour)
        p.writeInt(minute)
        p.writeByte((if (enabled) 1 else 0).toByte())
    }

    class AlarmCreator : Parcelable.Creator<Alarm> {
        override fun createFromParcel(parcel: Parcel): Alarm {
            return Alarm(parcel)
        }

        override fun newArray(size: Int): Array<Alarm?> {
            return arrayOfNulls(size)
        }
    }

    override fun compareTo(other: Alarm): Int {
        return if (DateUtils.hourMinuteToMillis(hour, minute) > DateUtils.hourMinuteToMillis(other.hour, other.minute)) {
            1
        } else {
            if (DateUtils.hourMinuteToMillis(hour, minute) == DateUtils.hourMinuteToMillis(other.hour, other.minute)) 0 else -1
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = AlarmCreator()
    }
}
