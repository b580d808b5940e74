/*
 * Implements every chart gesture callback with an empty body. Attaching it to the day chart
 * therefore reacts to no press, tap, fling, scale or translate event. The chart's own touch
 * handling is separate from these notifications.
 */
package app.weight.history.day

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

class DayChartGestureListener : OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
    }

    /**
     * Called repeatedly while the chart is dragged, so any work added here runs on each step.
     */
    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
    }
}
