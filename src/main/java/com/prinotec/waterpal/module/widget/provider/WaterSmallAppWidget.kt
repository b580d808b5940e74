package com.prinotec.waterpal.module.widget.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.refresh.SmallWidgetRecordsCallback
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkRecord

/** The small home screen widget: today's total against the target. */
class WaterSmallAppWidget : DrinkInfoAppWidget("com.prinotec.waterpal.widget.UPDATE_SMALL_WIDGET_DRINK_INFO",
    R.layout.widget_water_small, intArrayOf(), "EXTRA_VALUE_START_FROM_SMALL_APP_WIDGET_CLICKED") {

    /**
     * The empty record-id array means this widget has no record rows, so
     * SmallWidgetRecordsCallback has only the total to draw.
     */
    override fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean) =
        loadTodayRecords(SmallWidgetRecordsCallback(this, appWidgetIds, animate, context, appWidgetManager))

    /**
     * Same names as WaterMediumAppWidget's bridges, so the callbacks can treat both widgets alike.
     */
    companion object {
        @JvmStatic fun getDrinks(widget: WaterSmallAppWidget): MutableList<DrinkRecord> = widget.records
        @JvmStatic fun getTotalAmount(widget: WaterSmallAppWidget): Float = widget.sumAmount()
        @JvmStatic fun drawWidget(widget: WaterSmallAppWidget, context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, total: Float) =
            widget.updateWidget(context, appWidgetManager, appWidgetId, total)
        @JvmStatic fun updateWidgets(widget: WaterSmallAppWidget, context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean) =
            widget.updateWidgets(context, appWidgetManager, appWidgetIds, animate)
    }
}
