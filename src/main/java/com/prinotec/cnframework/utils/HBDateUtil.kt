package com.prinotec.cnframework.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import com.prinotec.cnframework.HBApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Day and week arithmetic on epoch milliseconds, in the device's time zone. */
object HBDateUtil {

    val currentDayStart: Long
        @JvmName("currentDayStart") get() = calculateDateStartInMillis(System.currentTimeMillis())

    fun getCurrentDayStart(): Long = currentDayStart

    /** Start of tomorrow, the exclusive end of today. */
    fun getCurrentDayEnd(): Long = Calendar.getInstance().apply {
        timeInMillis = currentDayStart
        add(Calendar.DATE, 1)
    }.timeInMillis

    fun calculateDateStartInMillis(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Milliseconds from the start of a day to hour:minute. */
    fun calculateTime(hour: Int, minute: Int): Long = (hour * 60L + minute) * 60 * 1000

    /** Start of the Monday of the week holding time; weeks run Monday to Sunday. */
    fun getThisWeekMonday(time: Long): Long = Calendar.getInstance().apply {
        firstDayOfWeek = Calendar.MONDAY
        timeInMillis = calculateDateStartInMillis(time)
        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    }.timeInMillis

    fun isSameWeek(time1: Long, time2: Long): Boolean = getThisWeekMonday(time1) == getThisWeekMonday(time2)

    fun isSameDay(time1: Long, time2: Long = System.currentTimeMillis()): Boolean =
        calculateDateStartInMillis(time1) == calculateDateStartInMillis(time2)

    /** Calendar days from the day of start to the day of end. */
    fun getDaysInterval(start: Long, end: Long): Int = Math.round(
        (calculateDateStartInMillis(end) - calculateDateStartInMillis(start)) / (24 * 3600 * 1000.0)).toInt()

    fun formatTimeToString(time: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))

    /**
     * The time of day in the locale's words; with a 12-hour clock the AM/PM marker is set at
     * markerTextSize sp.
     */
    fun formatTimeToStringWithLocale(time: Long, locale: Locale, markerTextSize: Float): CharSequence {
        if (DateFormat.is24HourFormat(HBApplication.context)) {
            return formatTimeToString(time)
        }
        val hourMinute = SimpleDateFormat("h:mm", locale).format(Date(time))
        val marker = SimpleDateFormat("a", locale).format(Date(time))
        val text = SpannableString("$hourMinute $marker")
        text.setSpan(AbsoluteSizeSpan(markerTextSize.toInt(), true), hourMinute.length + 1, text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
