/*
 * Shows the popup for a tapped bar of a week or month stacked bar chart, finding the bar by x in
 * its own list of entries. Each bar's first stack value is a negative count scaled by scaleVolume,
 * and its second value is a drink volume. refreshContent turns these into styled count and volume
 * text, or hides the content when the count is zero. The offset pins the popup to the top of the
 * chart, 30dp left of the tapped point, and a connector view is sized to half the chart's content
 * height.
 */
package com.prinotec.waterpal.main.history.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.prinotec.waterpal.R;
import com.prinotec.waterpal.data.UnitSettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图点击展示MarkView
 */
@SuppressLint("ViewConstructor")
public class WeekMonthBarChartMarkerView extends MarkerView {

    /**
     * Reused offset that is returned on every draw, so no point is allocated per frame.
     */
    public MPPointF mOffset2 = new MPPointF();

    /**
     * New list filled once in the constructor, so later adds or removes on the caller's list are
     * not seen here.
     */
    public List<BarEntry> barEntries = new ArrayList<>();

    /**
     * Divisor that turns the first stack value back into a count, e.g. -300 with 100 gives 3.
     */
    public int scaleVolume;
    public boolean isWeek;

    public View contentView;
    public TextView punchInCountTextView;
    public TextView drinkVolumeTextView;
    public View lineView;

    /**
     * The layout must contain every id looked up here. Month charts also swap the top container's
     * background.
     */
    public WeekMonthBarChartMarkerView(Context context, int layoutResource, boolean isWeek, List<BarEntry> allBarEntries, int scaleVolume) {
        super(context, layoutResource);
        contentView = findViewById(R.id.bar_marker_content);
        lineView = findViewById(R.id.lineView);
        punchInCountTextView = (TextView) findViewById(R.id.dailyMaxPunchInCountTv);
        drinkVolumeTextView = (TextView) findViewById(R.id.drinkVolumeTextView);
        barEntries.addAll(allBarEntries);
        this.scaleVolume = scaleVolume;
        this.isWeek = isWeek;
        if (!isWeek) {
            findViewById(R.id.topContainerView).setBackgroundResource(R.drawable.bg_rect_round_corner_half_8dp_green);
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Chart chart = this.getChartView();
        ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
        // The connector spans half the chart's current content height and is recomputed on each
        // refresh.
        layoutParams.height = (int) chart.getContentRect().height() / 2;
        lineView.setLayoutParams(layoutParams);
        // Scans every entry. With duplicate x values the last match wins, and with no match the
        // views keep their previous content.
        for (BarEntry barEntry : barEntries) {
            if (barEntry.getX() == e.getX()) {
                // A zero count hides the whole content block, whatever the volume is.
                if (barEntry.getYVals()[0] == 0f) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    if (isWeek) {
                        // The count is negated, divided and rounded: -250 with scale 100 gives
                        // 2.5, which Math.round makes 3.
                        punchInCountTextView.setText(getPunchInCountString(Math.round(-barEntry.getYVals()[0] / scaleVolume)));
                    } else {
                        punchInCountTextView.setText(getQualifiedDaysString(Math.round(-barEntry.getYVals()[0] / scaleVolume)));
                    }
                    drinkVolumeTextView.setText(getFormattedVolumeString(barEntry.getYVals()[1]));
                }
            }
        }
        // Measured last, so the layout fits the new text and visibility.
        super.refreshContent(e, highlight);
    }

    /**
     * Converts the volume to the user's unit, rounds it and appends the unit. Only the unit is
     * shrunk, and if the unit is not found the string is left unstyled.
     */
    private SpannableString getFormattedVolumeString(float volume) {
        String unitString = UnitSettingData.INSTANCE.getVolumeUnitString(getContext());
        String textContent = Math.round(UnitSettingData.INSTANCE.getTransformedVolume(volume)) + unitString;
        SpannableString spannableString = new SpannableString(textContent);
        int unitStartIndex = textContent.indexOf(unitString);
        if (unitStartIndex >= 0) {
            int unitEndIndex = unitStartIndex + unitString.length();
            // 单位切换字体为 8 dp
            spannableString.setSpan(new AbsoluteSizeSpan((int) Utils.convertDpToPixel(8f)), unitStartIndex, unitEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Builds label, count and times word, separated by spaces. The size span covers the first
     * place the count's digits appear in the text.
     */
    private SpannableString getPunchInCountString(int punchInCount) {
        String textContent = getContext().getString(R.string.punch_in_count) + " " + punchInCount + " " + getContext().getString(R.string.number_of_times);
        SpannableString spannableString = new SpannableString(textContent);
        int startIndex = textContent.indexOf(String.valueOf(punchInCount));
        if (startIndex >= 0) {
            int endIndex = startIndex + String.valueOf(punchInCount).length();
            // 次数数字切换字体为 10 sp
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Same layout as the count string but ends in the days word; used for month charts.
     */
    private SpannableString getQualifiedDaysString(int daysCount) {
        String textContent = getContext().getString(R.string.punch_in_count) + " " + daysCount + " " + getContext().getString(R.string.number_of_days);
        SpannableString spannableString = new SpannableString(textContent);
        int startIndex = textContent.indexOf(String.valueOf(daysCount));
        if (startIndex >= 0) {
            int endIndex = startIndex + String.valueOf(daysCount).length();
            // 天数数字切换字体为 10 sp
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The marker is drawn at posX + x, posY + y, so y = -posY puts its top at the chart's top edge
     * whatever the tapped height.
     */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        mOffset2.x = -Utils.convertDpToPixel(30f);
        mOffset2.y = -posY;
        return mOffset2;
    }
}
