/*
 * Steps the yearly weight trend chart one year back or forward. Mode 0 moves the current calendar
 * one year earlier unless it already shares its year with the start calendar. Mode 1 moves it one
 * year later unless it shares its year with the end calendar. The calendar is changed in place,
 * and the header and chart are then redrawn from it. If the start or end calendar, or the current
 * calendar, is null at the year check, the click throws NullPointerException.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.main.weight.view.month.WeightMonthHistoryTrendView;

import java.util.Calendar;

import app.util.DateUtils;
import kotlin.jvm.internal.Intrinsics;

public final class WeightMonthNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public WeightMonthNavigationClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 == 0) {
            DateUtils dateUtils = DateUtils.INSTANCE;
            Calendar startCalendar = ((WeightMonthHistoryTrendView) this.target).getStartCalendar();
            if (startCalendar != null) {
                // Example: if the current calendar is two years after the start calendar, one
                // click moves it to the year after start and a second click to start's own year,
                // after which further clicks do nothing.
                long timeInMillis = startCalendar.getTimeInMillis();
                Calendar currentCalendar = ((WeightMonthHistoryTrendView) this.target).getCurrentCalendar();
                if (currentCalendar != null) {
                    // Already at the first year, so the click does nothing.
                    if (!DateUtils.isSameYear(timeInMillis, currentCalendar.getTimeInMillis())) {
                        // The current calendar is read again rather than reused; if it is null
                        // here, the shift is skipped but the header and chart are still redrawn.
                        Calendar currentCalendar2 = ((WeightMonthHistoryTrendView) this.target).getCurrentCalendar();
                        if (currentCalendar2 != null) {
                            // Field 1 is Calendar.YEAR: each page of this chart shows one year.
                            currentCalendar2.add(1, -1);
                        }
                        ((WeightMonthHistoryTrendView) this.target).updateHeader();
                        ((WeightMonthHistoryTrendView) this.target).updateChart();
                        return;
                    }
                    return;
                }
                // Reached when the current calendar is null.
                Intrinsics.throwNpe();
                throw null;
            }
            // Reached when there is no start calendar.
            Intrinsics.throwNpe();
            throw null;
        } else if (mode2 == 1) {
            DateUtils dateUtils2 = DateUtils.INSTANCE;
            Calendar endCalendar = ((WeightMonthHistoryTrendView) this.target).getEndCalendar();
            if (endCalendar != null) {
                long timeInMillis2 = endCalendar.getTimeInMillis();
                Calendar currentCalendar3 = ((WeightMonthHistoryTrendView) this.target).getCurrentCalendar();
                if (currentCalendar3 != null) {
                    // Already at the last year, so the click does nothing.
                    if (!DateUtils.isSameYear(timeInMillis2, currentCalendar3.getTimeInMillis())) {
                        Calendar currentCalendar4 = ((WeightMonthHistoryTrendView) this.target).getCurrentCalendar();
                        // Unlike the backward branch, a null here throws instead of skipping the
                        // shift.
                        if (currentCalendar4 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Adds one to Calendar.YEAR. The check above tests only whether the years
                        // are equal, so the stop at the end year holds as long as the current
                        // calendar starts at or before it.
                        currentCalendar4.add(1, 1);
                        ((WeightMonthHistoryTrendView) this.target).updateHeader();
                        ((WeightMonthHistoryTrendView) this.target).updateChart();
                        return;
                    }
                    return;
                }
                // Reached when the current calendar is null.
                Intrinsics.throwNpe();
                throw null;
            }
            // Reached when there is no end calendar.
            Intrinsics.throwNpe();
            throw null;
        } else {
            // Any other mode throws a NullPointerException.
            throw null;
        }
    }
}
