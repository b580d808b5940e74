/*
 * Marker for an MPAndroidChart chart that shows the highlighted entry's rate as a bubble with its
 * change against a value from weekRateList. refreshContent picks the bubble and stores rate.
 * getOffset then reads rate to put the marker below the point for rates of 80 or more and above it
 * otherwise. A rate of exactly zero shows only the sad face.
 */
package com.prinotec.waterpal.module.remind.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.prinotec.waterpal.R
import app.util.DisplayUtils

/**
 * Only a (Context, List) constructor exists, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class DrinkReportMarkerView(context: Context, val weekRateList: List<Float>) : MarkerView(context, R.layout.layout_drink_report_marker_view) {
    private val topTextView: TextView
    private val downTextView: TextView
    private val topIcon: ImageView
    private val downIcon: ImageView
    private val bubbleTopLayout: LinearLayout
    private val bubbleDownLayout: LinearLayout
    private val sadFaceView: AppCompatImageView

    /**
     * The marker is centred on the point. For rate >= 80 it is pushed 8.8dp down, matching the
     * downward bubble. Otherwise it is lifted by its height plus 8.8dp.
     */
    override fun getOffset(): MPPointF? {
        return if(rate >= 80)
            MPPointF.getInstance(-(width / 2f), DisplayUtils.dpToPx(8.8f))
        else
            MPPointF.getInstance(-(width / 2f), -(height.toFloat() + DisplayUtils.dpToPx(8.8f)))

    }

    /**
     * Holds the value from the latest refreshContent. It starts at 0, which selects the
     * above-the-point offset.
     */
    private var rate: Float = 0.0f
    init {
        topTextView = findViewById(R.id.marker_view_top_text)
        downTextView = findViewById(R.id.marker_view_down_text)
        topIcon = findViewById(R.id.marker_view_top_icon)
        downIcon = findViewById(R.id.marker_view_down_icon)

        bubbleTopLayout = findViewById(R.id.bubble_top_layout)
        bubbleDownLayout = findViewById(R.id.bubble_down_layout)
        sadFaceView = findViewById(R.id.sad_face)
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // The x value is shifted by 2 to index weekRateList. Example: x=5 reads weekRateList[3].
        val index: Int = e.getX().toInt() - 2
        // An out-of-range index gives 0, so the shown change is simply the rounded rate.
        val lastOne: Float = if(index < 0 || index >= weekRateList.size) 0.0f else weekRateList[index]
        rate = e.y
        // This is an exact float comparison, so only a rate of exactly 0 shows the sad face.
        if(rate == 0.0f) {
            bubbleTopLayout.visibility = View.INVISIBLE
            bubbleDownLayout.visibility = View.INVISIBLE
            sadFaceView.visibility = View.VISIBLE
        }else {
            sadFaceView.visibility = View.INVISIBLE
            if(rate >= 80) { //Show bubbleDownLayout bubble
                bubbleTopLayout.visibility = View.INVISIBLE
                bubbleDownLayout.visibility = View.VISIBLE
                // A rate of exactly 100 uses the green bubble. Rates from 80 up to below 100 use
                // the blue one.
                bubbleDownLayout.setBackgroundResource(if(rate == 100.0f) R.drawable.drink_report_revert_green_bubble else R.drawable.drink_report_revert_blue_bubble)
            }else {
                bubbleTopLayout.visibility = View.VISIBLE
                bubbleDownLayout.visibility = View.INVISIBLE
                bubbleTopLayout.setBackgroundResource(R.drawable.drink_report_blue_bubble)
            }

            // Both bubbles get the same text, so whichever one is visible is correct. Equal values
            // fall to the else branch and show a down arrow with 0. Example: rate 75.4 against 80
            // gives round(4.6)=5.
            if(rate > lastOne) {
                topTextView.text = context.getString(R.string.drinking_report_change_rate, Math.round(rate - lastOne))
                topIcon.setImageResource(R.drawable.drink_report_rise_arrow)

                downTextView.text = context.getString(R.string.drinking_report_change_rate, Math.round(rate - lastOne))
                downIcon.setImageResource(R.drawable.drink_report_rise_arrow)
            }else {
                topTextView.text = context.getString(R.string.drinking_report_change_rate, Math.round(lastOne - rate))
                topIcon.setImageResource(R.drawable.drink_report_down_arrow)

                downTextView.text = context.getString(R.string.drinking_report_change_rate, Math.round(lastOne - rate))
                downIcon.setImageResource(R.drawable.drink_report_down_arrow)
            }
        }
        // Called after the child views change, so the base MarkerView measures and lays out the
        // updated content.
        super.refreshContent(e, highlight)
    }
}
