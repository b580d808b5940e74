package app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Day, week, month and year arithmetic on epoch milliseconds in the phone's time zone, and the
 * time-of-day texts of the reminder and record screens. Weeks start on Monday.
 */
object DateUtils {
    /**
     * A fixed 24 hours. daysBetween rounds the day difference, so a 23- or 25-hour day still
     * counts as one. For example, 23/24 ≈ 0.96 rounds to 1.
     */
    private const val DAY = 24 * 60 * 60 * 1000L

    /**
     * Monday-first weeks make set(DAY_OF_WEEK, MONDAY) on a Sunday go back 6 days, not forward 1.
     */
    private fun calendar(millis: Long): Calendar = Calendar.getInstance().apply {
        firstDayOfWeek = Calendar.MONDAY
        timeInMillis = millis
    }

    @JvmStatic fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** 00:00 of the day that holds [millis]. */
    @JvmStatic
    fun dayStart(millis: Long): Long = calendar(millis).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @JvmStatic fun getTodayStartMillis(): Long = dayStart(System.currentTimeMillis())
    @JvmStatic fun todayStartMillis(): Long = getTodayStartMillis()
    @JvmStatic fun getDayStartMillis(): Long = getTodayStartMillis()
    @JvmStatic fun getDayStartTime(): Long = getTodayStartMillis()
    @JvmStatic fun getStartOfDay(): Long = getTodayStartMillis()
    @JvmStatic fun getTodayZeroOfMillis(): Long = getTodayStartMillis()
    @JvmStatic fun getBaseTime(): Long = getTodayStartMillis()
    @JvmStatic fun startOfDay(): Long = getTodayStartMillis()
    @JvmStatic fun startOfDay(date: Date): Date = Date(dayStart(date.time))
    /**
     * The last millisecond, inclusive, unlike getCurrentDayEnd's exclusive end.
     */
    @JvmStatic fun endOfDay(date: Date): Date = Date(dayStart(date.time) + DAY - 1)

    /** Milliseconds since today's 00:00. */
    @JvmStatic fun getNowOfDayMillis(): Long = System.currentTimeMillis() - getTodayStartMillis()
    @JvmStatic fun getNowMillis(): Long = getNowOfDayMillis()
    @JvmStatic fun getTheNeedHourMinuteMillis(): Long = getNowOfDayMillis()

    /** A time of day as milliseconds since 00:00. */
    @JvmStatic fun hourMinuteToMillis(hour: Int, minute: Int): Long = (hour * 60L + minute) * 60 * 1000
    /**
     * For example, 7:30 is (7 × 60 + 30) × 60,000 = 27,000,000 ms.
     */
    @JvmStatic fun toMillis(hour: Int, minute: Int): Long = hourMinuteToMillis(hour, minute)

    /**
     * Added to a time of day (milliseconds since 00:00) so that formatting it as a date in the
     * phone's zone shows that time of day.
     */
    @JvmStatic fun getTimeZoneOffset(): Long = -TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()
    /**
     * The offset is taken at the current instant. For example, at UTC+8 it is -28,800,000, and
     * 07:30 (27,000,000) plus that is -1,800,000, which shows as 07:30 in UTC+8.
     */
    @JvmStatic fun zoneOffset(): Long = getTimeZoneOffset()

    /** Monday 00:00 of the week that holds [millis]. */
    @JvmStatic
    fun getWeekStartTime(millis: Long): Long = calendar(dayStart(millis)).apply {
        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    }.timeInMillis

    /**
     * The number follows Monday-first weeks and the locale's minimal days of the first week, so
     * the same date can get different numbers in different locales.
     */
    @JvmStatic fun getWeekNumber(millis: Long): Int = calendar(millis).get(Calendar.WEEK_OF_YEAR)

    /** Whole days from the day of [start] to the day of [end]. */
    @JvmStatic
    fun daysBetween(start: Long, end: Long): Int =
        Math.round((dayStart(end) - dayStart(start)) / DAY.toDouble()).toInt()

    @JvmStatic fun getDaysBetween(start: Long, end: Long): Int = daysBetween(start, end)

    /**
     * [b] defaults to now.
     */
    @JvmStatic fun isSameDay(a: Long, b: Long = System.currentTimeMillis()): Boolean = dayStart(a) == dayStart(b)
    @JvmStatic fun isSameWeek(a: Long, b: Long): Boolean = getWeekStartTime(a) == getWeekStartTime(b)

    /**
     * The year is checked too, so the same month of different years does not match.
     */
    @JvmStatic
    fun isSameMonth(a: Long, b: Long): Boolean =
        isSameYear(a, b) && calendar(a).get(Calendar.MONTH) == calendar(b).get(Calendar.MONTH)

    @JvmStatic fun isSameYear(a: Long, b: Long): Boolean = calendar(a).get(Calendar.YEAR) == calendar(b).get(Calendar.YEAR)
    @JvmStatic fun isCurrentYear(millis: Long): Boolean = isSameYear(millis, System.currentTimeMillis())
    @JvmStatic fun isToday(millis: Long): Boolean = isSameDay(millis, System.currentTimeMillis())
    /**
     * True only for today.
     */
    @JvmStatic fun isRecent(millis: Long): Boolean = isToday(millis)

    /** "HH:mm". */
    @JvmStatic fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))

    @JvmStatic fun formatTime(millis: Long, locale: Locale): String = SimpleDateFormat("HH:mm", locale).format(Date(millis))

    /**
     * The full weekday name in [locale], such as "Monday".
     */
    @JvmStatic fun formatWeekday(millis: Long, locale: Locale): String = SimpleDateFormat("EEEE", locale).format(Date(millis))

    /**
     * "HH:mm" in Chinese; elsewhere "h:mm AM" with the AM/PM marker at [markerSizeDp].
     */
    @JvmStatic
    fun formatTime(millis: Long, locale: Locale, markerSizeDp: Float): CharSequence {
        // Only the language is compared, so every Chinese locale gets the 24-hour "HH:mm".
        if (locale.language == Locale.CHINESE.language) {
            return formatTime(millis, locale)
        }
        // For example, "7:30 PM": the span covers "PM", from time.length + 1 (past the space) to
        // the end. The size is rounded and given in dp.
        val time = SimpleDateFormat("h:mm", locale).format(Date(millis))
        val marker = SimpleDateFormat("a", locale).format(Date(millis))
        val text = SpannableString("$time $marker")
        text.setSpan(AbsoluteSizeSpan(Math.round(markerSizeDp), true), time.length + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    @JvmStatic fun formatTimeText(millis: Long, locale: Locale, markerSizeDp: Float): CharSequence = formatTime(millis, locale, markerSizeDp)
    @JvmStatic fun formatReminderTime(millis: Long, locale: Locale, markerSizeDp: Float): CharSequence = formatTime(millis, locale, markerSizeDp)

    // The older code's names (HBDateUtil).
    val currentDayStart: Long
        /**
         * Computed on every read, so it moves to the next day at midnight.
         */
        @JvmName("currentDayStart") get() = getTodayStartMillis()
    @JvmStatic fun getCurrentDayStart(): Long = getTodayStartMillis()
    /** Start of tomorrow, the exclusive end of today. */
    @JvmStatic fun getCurrentDayEnd(): Long = calendar(getTodayStartMillis()).apply { add(Calendar.DATE, 1) }.timeInMillis
    @JvmStatic fun calculateDateStartInMillis(time: Long): Long = dayStart(time)
    @JvmStatic fun calculateTime(hour: Int, minute: Int): Long = hourMinuteToMillis(hour, minute)
    @JvmStatic fun getThisWeekMonday(time: Long): Long = getWeekStartTime(time)
    @JvmStatic fun getDaysInterval(start: Long, end: Long): Int = daysBetween(start, end)
    @JvmStatic fun formatTimeToString(time: Long): String = formatTime(time)
    @JvmStatic fun formatTimeToStringWithLocale(time: Long, locale: Locale, markerTextSize: Float): CharSequence =
        formatTime(time, locale, markerTextSize)
}
