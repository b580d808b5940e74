package com.prinotec.waterpal.module.widget.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.refresh.SmallWithBabyWidgetRecordsCallback
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkRecord

/** The small home screen widget with the baby picture: today's total against the target. */
class WaterSmallWithBabyAppWidget : DrinkInfoAppWidget("com.prinotec.waterpal.widget.UPDATE_SMALL_WITH_BABY_WIDGET_DRINK_INFO",
    R.layout.widget_water_small_with_baby, intArrayOf(), "EXTRA_VALUE_START_FROM_SMALL_WITH_BABY_APP_WIDGET_CLICKED") {

    override fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean) =
        loadTodayRecords(SmallWithBabyWidgetRecordsCallback(this, appWidgetIds, animate, context, appWidgetManager))

    /**
     * These bridges are named after the base members (getRecords, sumAmount, updateWidget), not
     * getDrinks/getTotalAmount/drawWidget. Unlike the other small widget, there is no
     * updateWidgets entry.
     */
    companion object {
        @JvmStatic fun getRecords(widget: WaterSmallWithBabyAppWidget): MutableList<DrinkRecord> = widget.records
        @JvmStatic fun sumAmount(widget: WaterSmallWithBabyAppWidget): Float = widget.sumAmount()
        @JvmStatic fun updateWidget(widget: WaterSmallWithBabyAppWidget, context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, total: Float) =
            widget.updateWidget(context, appWidgetManager, appWidgetId, total)
    }
}
