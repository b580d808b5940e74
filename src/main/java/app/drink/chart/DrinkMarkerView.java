/*
 * Shows a popup marker for a highlighted chart position. It finds the bar entry with the same x,
 * shows a drink or glass count taken from the entry's first value and a volume taken from its
 * second, and sizes a spacer to half the chart's content height. The views are looked up once in
 * the constructor. refreshContent fills them before the base class measures the marker.
 */
package app.drink.chart;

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

import app.drink.store.UnitFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the only constructor takes extra arguments besides a Context.
 */
@SuppressLint("ViewConstructor")
public class DrinkMarkerView extends MarkerView {

  public MPPointF offset = new MPPointF();

  /**
   * A separate list is used, so later adding to or clearing the caller's list does not change
   * which entries the marker can find.
   */
  public List<BarEntry> entries = new ArrayList<>();

  /**
   * Divides the negated first value to get the shown count; it is applied the same way in both
   * modes.
   */
  public int divisor;

  public View emptyView;
  public View spacer;
  public TextView amountText;
  public TextView percentText;

  public boolean glassMode = false;

  public DrinkMarkerView(Context context, int layoutResource, boolean glassMode, List<BarEntry> entries, int divisor) {
    super(context, layoutResource);
    this.entries.addAll(entries);
    this.divisor = divisor;
    this.glassMode = glassMode;

    emptyView = findViewById(R.id.markerView_emptyView);
    spacer = findViewById(R.id.markerView_spacer);
    amountText = findViewById(R.id.markerView_amountTextView);
    percentText = findViewById(R.id.markerView_percentTextView);

    // Outside glass mode the popup layout gets a different background drawable; in glass mode the
    // layout's own background stays.
    if(!glassMode) {
      View popupLayout = findViewById(R.id.markerView_layout);
      popupLayout.setBackgroundResource(R.drawable.drink_marker_view_ml);
    }

  }

  @Override
  public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
    // Places the popup 30dp left of the point. The negated y lifts its top to the chart's top
    // edge, whatever point was tapped.
    offset.x = -Utils.convertDpToPixel(30f);
    offset.y = -posY;
    return offset;
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {

    Chart chart = this.getChartView();
    int height = (int) chart.getContentRect().height();

    ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
    // For example, a content area 300px tall gives a 150px spacer.
    layoutParams.height = height / 2;
    spacer.setLayoutParams(layoutParams);

    // Entries match by exact float x. With no match the views keep the previous refresh's content,
    // and with several matches the last one wins.
    for(BarEntry entry : entries) {
      if(entry.getX() == e.getX()) {
        float[] values = entry.getYVals();
        // The first value is stored negative, hence the negation below; for example, vol -750 and
        // divisor 250 give round(3.0) = 3.
        float vol = values[0];
        // A zero value only hides this view and leaves both texts as they were.
        if(vol == 0) {
          emptyView.setVisibility(View.GONE);
        }
        else {
          emptyView.setVisibility(View.VISIBLE);

          if(glassMode) {
            int glasses = Math.round(-vol/divisor);

            String str = getContext().getString(R.string.pref_glasses)
                    + " " + glasses + " " + getContext().getString(R.string.word_glasses);
            SpannableString spannableString = new SpannableString(str);
            // The 10dp size span covers the first place the number's digits occur in the string.
            int pos = str.indexOf(String.valueOf(glasses));
            if(pos >= 0) spannableString.setSpan(new AbsoluteSizeSpan(10, true), pos, pos + String.valueOf(glasses).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountText.setText(spannableString);

          }
          else {
            int drinks = Math.round(-vol/divisor);

            String str = getContext().getString(R.string.pref_glasses)
                    + " " + drinks + " " + getContext().getString(R.string.word_drinks);
            SpannableString spannableString = new SpannableString(str);
            int pos = str.indexOf(String.valueOf(drinks));
            if(pos >= 0) spannableString.setSpan(new AbsoluteSizeSpan(10, true), pos, pos + String.valueOf(drinks).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountText.setText(spannableString);

          }

          // The second value is converted to the display unit and rounded, for example 250.4 gives
          // "250" plus the unit. The unit is then set to 8dp converted to pixels, with the dip
          // flag off so it is not scaled twice.
          float avgVol = values[1];
          String unit = UnitFormat.getVolumeUnitLabel(getContext());
          String volumeStr = Math.round(UnitFormat.toDisplayVolume(avgVol)) + unit;
          SpannableString spannableString = new SpannableString(volumeStr);
          int pos = volumeStr.indexOf(unit);
          if(pos >= 0) spannableString.setSpan(new AbsoluteSizeSpan((int) Utils.convertDpToPixel(8f), false), pos, pos + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          percentText.setText(spannableString);

        }
      }
    }
    // Measured last, so the layout fits the new text and visibility.
    super.refreshContent(e, highlight);
  }

}
