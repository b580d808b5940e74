/*
 * Listens to gestures on the day history bar chart so a pan hides the slide guide group.
 */
package app.history.chart.bar

import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.Group
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.history.view.day.DayHistoryTrendView

/**
 * Only onChartTranslate has a body; every other gesture callback is left empty.
 */
class DayChartGestureListener(private val view: DayHistoryTrendView) : OnChartGestureListener {
    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {
    }

    override fun onChartGestureEnd(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
    }

    /**
     * Each pan step hides the guide again; nothing in this listener ever shows it again, so it
     * stays hidden after the first pan.
     */
    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        val guideGroup = view.findViewById<Group>(R.id.slideToRightGuideGroup)
        guideGroup.visibility = View.GONE
    }
}
