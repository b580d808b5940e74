package com.prinotec.waterpal.module.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UnitSettingData

/**
 * What the five home screen widgets share: each shows today's drink total against the drink
 * target, drawn when the system asks (onUpdate) and when the app sends the widget's own update
 * action (HomeFragment does whenever the day's records or the drink settings change).
 */
abstract class DrinkInfoAppWidget(private val updateAction: String) : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == updateAction) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, javaClass))
            if (appWidgetIds.isNotEmpty()) onUpdate(context, appWidgetManager, appWidgetIds)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The records are read on the data manager's thread; the broadcast stays open until drawn.
        val pendingResult: PendingResult? = goAsync()
        DrinkDataManager.queryTodayDrinkRecords({ records ->
            val total = records.sumOf { it.actualVolume }.toFloat()
            val text = context.getString(R.string.widget_drink_info,
                UnitSettingData.getTransformedVolumeString(context, total, false),
                UnitSettingData.getTransformedVolumeString(context, DrinkSettingData.userDrinkTarget, false))
            for (appWidgetId in appWidgetIds) {
                val views = RemoteViews(context.packageName, R.layout.widget_drink_info)
                views.setTextViewText(R.id.widgetDrinkInfoTextView, text)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
            pendingResult?.finish()
        })
    }
}
