package com.prinotec.waterpal.module.widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.drink.store.DrinkRepository
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import app.util.DateUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.module.widget.WidgetConstants
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import com.prinotec.waterpal.data.UnitSettingData

/**
 * What the five home screen widgets share, as the records callbacks of app/widget/refresh use it:
 * today's records, their total in the volume unit shown, and the drawing of one instance (the total
 * against the drink target, the latest records where the layout has rows for them). The widget's own
 * update action (sent by HomeFragment and the refresh callbacks) reloads the records, animated when
 * EXTRA_UPDATE_WITH_ANIMATION is set; a tap on the body opens MainActivity with [startFrom].
 */
abstract class DrinkInfoAppWidget(
    private val updateAction: String,
    private val layoutId: Int,
    private val recordRowIds: IntArray,
    private val startFrom: String?
) : AppWidgetProvider() {

    /**
     * Filled by the records callback and read by updateWidget, which shows it from the end.
     */
    val records = ArrayList<DrinkRecord>()

    /**
     * The volumes are summed before conversion, so the result is rounded only once.
     */
    fun sumAmount(): Float =
        MathUtils.roundToOneDecimal(UnitFormat.toDisplayVolume(records.sumOf { it.actualVolume }.toFloat()))

    /** Loads today's records through this kind's records callback, which draws every instance. */
    abstract fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, animate: Boolean)

    protected fun loadTodayRecords(callback: DrinkRepository.DrinkRecordsCallback) {
        val dayStart = DateUtils.dayStart(System.currentTimeMillis())
        // The window is one day of 86,400,000 ms from the day's start.
        DrinkRepository.getRecords(dayStart, dayStart + 86_400_000L, callback)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super runs first, so the standard widget broadcasts still reach onUpdate.
        super.onReceive(context, intent)
        if (intent.action == updateAction) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Looked up by the runtime class, so each widget kind refreshes only its own
            // instances. With none placed, nothing is loaded.
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, javaClass))
            if (appWidgetIds.isNotEmpty()) {
                updateWidgets(context, appWidgetManager, appWidgetIds,
                    intent.getBooleanExtra(WidgetConstants.EXTRA_UPDATE_WITH_ANIMATION, false))
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetManager, appWidgetIds, false)
    }

    /** Draws one instance with [amount] (in the unit shown) as today's total. */
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, amount: Float) {
        val views = RemoteViews(context.packageName, layoutId)
        // ml shows whole numbers: 1499.6 shows as 1500. Other units show one decimal.
        val amountText = if (UnitFormat.getVolumeUnit() == UnitSettingData.UNIT_ML) "${amount.roundToInt()}" else "${MathUtils.roundToOneDecimal(amount)}"
        views.setTextViewText(R.id.widgetDrinkInfoTextView, context.getString(R.string.widget_drink_info,
            amountText, UnitFormat.formatVolume(context, DrinkSettings.getDrinkTarget())))
        // the latest drinks first, one a row
        val latest = records.asReversed()
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        recordRowIds.forEachIndexed { i, rowId ->
            val record = latest.getOrNull(i)
            // Rows beyond the record count are hidden, so an emptier day clears rows left from an
            // earlier draw.
            views.setViewVisibility(rowId, if (record == null) View.GONE else View.VISIBLE)
            if (record != null) {
                views.setTextViewText(rowId, timeFormat.format(record.drinkTime) + "  " + record.drinkType.getName(context) +
                    "  " + UnitFormat.formatVolume(context, record.drinkVolume))
            }
        }
        val open = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (startFrom != null) open.putExtra("EXTRA_KEY_START_FROM", startFrom)
        views.setOnClickPendingIntent(R.id.widgetRootLayout,
            PendingIntent.getActivity(context, layoutId, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        drawButtons(context, views)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * A hook for layouts with buttons; by default it draws none.
     */
    protected open fun drawButtons(context: Context, views: RemoteViews) {}
}
