/*
 * Handles a tap on the week trend view's back or forward control by shifting the view's
 * current-date Calendar by one week in place. Each branch compares that current date with the
 * view's start or end Calendar, and stops when both fall in the same week of the same year.
 * Otherwise it changes the week before it refreshes the date label and redraws the chart, so both
 * see the new week.
 */
package unnamed;

import android.view.View;

import app.util.DateUtils;
import com.prinotec.waterpal.main.history.view.week.WeekHistoryTrendView;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Moves the week trend view one week back (direction 0) or forward (direction 1),
 * unless the shown week is already the boundary week.
 */
public final class WeekNavigationClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 checks against the start calendar and steps back, 1 checks
     * against the end calendar and steps forward.
     */
    public final int direction;
    /**
     * Held as Object but cast to WeekHistoryTrendView on every use, so a different type fails with
     * ClassCastException on click.
     */
    public final Object trendView;

    public WeekNavigationClickListener(int direction, Object trendView) {
        this.direction = direction;
        this.trendView = trendView;
    }

    @Override
    public final void onClick(View view) {
        switch(this.direction) {
        case 0:
            DateUtils dateUtils = DateUtils.INSTANCE;
            Calendar boundary = WeekHistoryTrendView.getStartCalendar((WeekHistoryTrendView) this.trendView);
            if(boundary == null) {
                Intrinsics.throwNpe();
            }

            long boundaryMillis = boundary.getTimeInMillis();
            Calendar current = WeekHistoryTrendView.getCurrentDate((WeekHistoryTrendView) this.trendView);
            if(current == null) {
                Intrinsics.throwNpe();
            }

            // The week test only runs when the years match, so the same week number in two
            // different years does not block the move.
            if(DateUtils.isSameYear(boundaryMillis, current.getTimeInMillis())) {
                dateUtils = DateUtils.INSTANCE;
                boundary = WeekHistoryTrendView.getStartCalendar((WeekHistoryTrendView) this.trendView);
                if(boundary == null) {
                    Intrinsics.throwNpe();
                }

                boundaryMillis = boundary.getTimeInMillis();
                current = WeekHistoryTrendView.getCurrentDate((WeekHistoryTrendView) this.trendView);
                if(current == null) {
                    Intrinsics.throwNpe();
                }

                // The current date already sits in the start week, so stepping back would go past
                // the start; the tap does nothing.
                if(DateUtils.isSameWeek(boundaryMillis, current.getTimeInMillis())) {
                    return;
                }
            }

            current = WeekHistoryTrendView.getCurrentDate((WeekHistoryTrendView) this.trendView);
            if(current != null) {
                // Field 3 is Calendar.WEEK_OF_YEAR, so this rolls the shared calendar back seven
                // days; the view reads the changed object afterwards.
                current.add(3, -1);
            }

            WeekHistoryTrendView.refreshDateLabel((WeekHistoryTrendView) this.trendView);
            ((WeekHistoryTrendView) this.trendView).updateChart();
            return;
        case 1:
            dateUtils = DateUtils.INSTANCE;
            boundary = WeekHistoryTrendView.getEndCalendar((WeekHistoryTrendView) this.trendView);
            if(boundary == null) {
                Intrinsics.throwNpe();
            }

            boundaryMillis = boundary.getTimeInMillis();
            current = WeekHistoryTrendView.getCurrentDate((WeekHistoryTrendView) this.trendView);
            if(current == null) {
                Intrinsics.throwNpe();
            }

            if(DateUtils.isSameYear(boundaryMillis, current.getTimeInMillis())) {
                dateUtils = DateUtils.INSTANCE;
                boundary = WeekHistoryTrendView.getEndCalendar((WeekHistoryTrendView) this.trendView);
                if(boundary == null) {
                    Intrinsics.throwNpe();
                }

                boundaryMillis = boundary.getTimeInMillis();
                current = WeekHistoryTrendView.getCurrentDate((WeekHistoryTrendView) this.trendView);
                if(current == null) {
                    Intrinsics.throwNpe();
                }

                // Same guard as the back branch, here against the end calendar, so the forward
                // step cannot pass the end week.
                if(DateUtils.isSameWeek(boundaryMillis, current.getTimeInMillis())) {
                    return;
                }
            }

            current = WeekHistoryTrendView.getCurrentDate((WeekHistoryTrendView) this.trendView);
            if(current == null) {
                Intrinsics.throwNpe();
            }

            // Moves forward one week in place before the label and chart are refreshed.
            current.add(3, 1);
            WeekHistoryTrendView.refreshDateLabel((WeekHistoryTrendView) this.trendView);
            ((WeekHistoryTrendView) this.trendView).updateChart();
            return;
        default:
            // Any direction other than 0 or 1 throws a NullPointerException on the first click.
            throw null;
        }

    }
}
