/*
 * Moves the selected month of a MonthHistoryTrendView by one step per click and redraws the view.
 * Each click reads the view's start or end date and its selected date, then compares them with
 * DateUtils.isSameMonth. Only when they differ does it shift the selected Calendar in place and
 * refresh the date labels before the chart. A null start, end or selected date makes the click
 * throw a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.util.DateUtils;
import com.prinotec.waterpal.main.history.view.month.MonthHistoryTrendView;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

/**
 * Mode 0 steps the selected date back one month, mode 1 forward one month, each bounded by the
 * view's start or end date; other modes throw.
 */
public final class MonthNavigateClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public MonthNavigateClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                DateUtils dateUtils = DateUtils.INSTANCE;
                Calendar endDate = MonthHistoryTrendView.getEndDate((MonthHistoryTrendView) this.host);
                if (endDate != null) {
                    long timeInMillis = endDate.getTimeInMillis();
                    Calendar selectedDate = MonthHistoryTrendView.getSelectedDate((MonthHistoryTrendView) this.host);
                    if (selectedDate != null) {
                        // Stops at the end month. With the end date in March, a selection in
                        // February moves to March, and a selection already in March leaves
                        // everything unchanged.
                        if (!DateUtils.INSTANCE.isSameMonth(timeInMillis, selectedDate.getTimeInMillis())) {
                            Calendar selectedDate2 = MonthHistoryTrendView.getSelectedDate((MonthHistoryTrendView) this.host);
                            if (selectedDate2 != null) {
                                // Calendar field 2 is MONTH
                                selectedDate2.add(2, 1);
                                // The labels are refreshed before the chart so both show the
                                // shifted date. Calendar.add on the month keeps the day where it
                                // can and clamps it otherwise, so January 31 becomes the last day
                                // of February.
                                MonthHistoryTrendView.refreshDateLabels((MonthHistoryTrendView) this.host);
                                ((MonthHistoryTrendView) this.host).refreshChart();
                                return;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            throw null;
        }
        DateUtils dateUtils2 = DateUtils.INSTANCE;
        Calendar startDate = MonthHistoryTrendView.getStartDate((MonthHistoryTrendView) this.host);
        if (startDate != null) {
            long timeInMillis2 = startDate.getTimeInMillis();
            Calendar selectedDate3 = MonthHistoryTrendView.getSelectedDate((MonthHistoryTrendView) this.host);
            if (selectedDate3 != null) {
                // Mirrors the forward case, bounded by the start month instead of the end month.
                if (!DateUtils.INSTANCE.isSameMonth(timeInMillis2, selectedDate3.getTimeInMillis())) {
                    Calendar selectedDate4 = MonthHistoryTrendView.getSelectedDate((MonthHistoryTrendView) this.host);
                    if (selectedDate4 != null) {
                        // Calendar field 2 is MONTH, so this moves back one month.
                        selectedDate4.add(2, -1);
                    }
                    // Here a null selected date skips the shift but still refreshes the labels and
                    // the chart.
                    MonthHistoryTrendView.refreshDateLabels((MonthHistoryTrendView) this.host);
                    ((MonthHistoryTrendView) this.host).refreshChart();
                    return;
                }
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
