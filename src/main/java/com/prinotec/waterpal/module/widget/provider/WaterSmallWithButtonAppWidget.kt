package com.prinotec.waterpal.module.widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.drink.store.DrinkRepository
import app.drink.store.DrinkSettings
import app.widget.refresh.DrinkRecordsWidgetCallback
import app.widget.refresh.WidgetRefreshCallback
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.MainActivity

/**
 * The small home screen widget with a "+": today's total against the target; the "+" records the
 * default drink (the one the widget guide sets) and opens MainActivity as from the plus button.
 */
class WaterSmallWithButtonAppWidget : DrinkInfoAppWidget("com.prinotec.waterpal.widget.UPDATE_SMALL_WITH_BUTTON_WIDGET_DRINK_INFO",
    R.layout.widget_water_small_with_button, intArrayOf(), null) {

    override fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean) =
        loadTodayRecords(DrinkRecordsWidgetCallback(this, appWidgetIds, animate, context, appWidgetManager))

    /**
     * The tap goes as a broadcast to this same provider, so onReceive below handles it. Request
     * code 0 with FLAG_UPDATE_CURRENT gives every instance one shared PendingIntent.
     * FLAG_IMMUTABLE is required from Android 12.
     */
    override fun drawButtons(context: Context, views: RemoteViews) {
        // Explicit component: only this provider receives the add action.
        val add = Intent(context, WaterSmallWithButtonAppWidget::class.java).setAction(ACTION_ADD_DRINK)
        views.setOnClickPendingIntent(R.id.widgetPlusImageView,
            PendingIntent.getBroadcast(context, 0, add, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class first handles its own actions; the add action is checked after.
        super.onReceive(context, intent)
        if (intent.action == ACTION_ADD_DRINK) {
            // The intent carries no widget id, so every instance of this widget is refreshed, not
            // only the tapped one.
            val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, javaClass))
            // Id 0 for a new record. Volume and drink type are read from DrinkSettings at tap
            // time, not when the widget was drawn.
            val record = DrinkRecord(0, System.currentTimeMillis(), DrinkSettings.getDrinkVolume(), DrinkSettings.getSelectedDrinkType().id)
            // The record is stored asynchronously. MainActivity is started right away, without
            // waiting for the store to finish.
            DrinkRepository.WaterStats.addRecord(record, WidgetRefreshCallback(appWidgetIds, this, intent, context))
            // MainActivity sends a non-member on to the remove-ads page
            context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_APP_WIDGET_PLUS_BUTTON_CLICKED"))
        }
    }

    companion object {
        /**
         * Must equal the action drawButtons sets, or onReceive ignores the tap.
         */
        const val ACTION_ADD_DRINK = "com.prinotec.waterpal.widget.ADD_DRINK"
    }
}
