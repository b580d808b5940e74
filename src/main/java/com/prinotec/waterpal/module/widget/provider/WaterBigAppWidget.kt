package com.prinotec.waterpal.module.widget.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.refresh.BigWidgetRecordsCallback
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkRecord

/** The big home screen widget: today's total against the target and the latest three drinks. */
class WaterBigAppWidget : DrinkInfoAppWidget("com.prinotec.waterpal.widget.UPDATE_BIG_WIDGET_DRINK_INFO",
    R.layout.widget_water_big, intArrayOf(R.id.widgetRecordOne, R.id.widgetRecordTwo, R.id.widgetRecordThree), null) {

    /**
     * The callback gets this widget and the ids, and draws them once the records arrive. startFrom
     * is null, so a tap opens MainActivity with no extra.
     */
    override fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean) =
        loadTodayRecords(BigWidgetRecordsCallback(this, appWidgetIds, animate, context, appWidgetManager))

    /**
     * Static bridges that let BigWidgetRecordsCallback reach the records, the total and the
     * drawing of this instance.
     */
    companion object {
        // Returns the live list, so filling it changes what the next draw shows.
        @JvmStatic fun getDrinks(widget: WaterBigAppWidget): MutableList<DrinkRecord> = widget.records
        @JvmStatic fun getTotalAmount(widget: WaterBigAppWidget): Float = widget.sumAmount()
        @JvmStatic fun drawWidget(widget: WaterBigAppWidget, context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, total: Float) =
            widget.updateWidget(context, appWidgetManager, appWidgetId, total)
        @JvmStatic fun updateWidgets(widget: WaterBigAppWidget, context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean) =
            widget.updateWidgets(context, appWidgetManager, appWidgetIds, animate)
    }
}
