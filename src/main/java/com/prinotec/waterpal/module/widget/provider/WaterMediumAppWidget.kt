package com.prinotec.waterpal.module.widget.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.refresh.MediumWidgetRecordsCallback
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkRecord

/** The medium home screen widget: today's total against the target and the latest two drinks. */
class WaterMediumAppWidget : DrinkInfoAppWidget("com.prinotec.waterpal.widget.UPDATE_MEDIUM_WIDGET_DRINK_INFO",
    R.layout.widget_water_medium, intArrayOf(R.id.widgetRecordOne, R.id.widgetRecordTwo), null) {

    /**
     * Loading is asynchronous. Nothing is drawn here: MediumWidgetRecordsCallback gets the ids and
     * the animate flag and does the drawing once today's records arrive.
     */
    override fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean) =
        loadTodayRecords(MediumWidgetRecordsCallback(this, appWidgetIds, animate, context, appWidgetManager))

    /**
     * Static entry points for the callbacks in app.widget.refresh. They reach this widget's
     * records, total and drawing only through these.
     */
    companion object {
        @JvmStatic fun getDrinks(widget: WaterMediumAppWidget): MutableList<DrinkRecord> = widget.records
        @JvmStatic fun getTotalAmount(widget: WaterMediumAppWidget): Float = widget.sumAmount()
        @JvmStatic fun drawWidget(widget: WaterMediumAppWidget, context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, total: Float) =
            widget.updateWidget(context, appWidgetManager, appWidgetId, total)
        @JvmStatic fun updateWidgets(widget: WaterMediumAppWidget, context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean) =
            widget.updateWidgets(context, appWidgetManager, appWidgetIds, animate)
    }
}
