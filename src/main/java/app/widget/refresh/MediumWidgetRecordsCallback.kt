package app.widget.refresh

import android.animation.ValueAnimator
import android.appwidget.AppWidgetManager
import android.content.Context
import com.prinotec.waterpal.common.utils.MathUtils
import app.drink.store.DrinkRepository
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.module.widget.provider.WaterMediumAppWidget

/**
 * Callback for widget records loading.
 * @param widget Widget that displays the records.
 * @param appWidgetIds All the instances of this widget type.
 * @param animate Whether should display with animation.
 * @param context [android.content.Context] used to draw the widget.
 * @param appWidgetManager [AppWidgetManager] to update widgets.
 */
class MediumWidgetRecordsCallback(val widget: WaterMediumAppWidget, val appWidgetIds: IntArray, val animate: Boolean, val context: Context, val appWidgetManager: AppWidgetManager) : DrinkRepository.DrinkRecordsCallback {
    /**
     * Replaces the medium widget's cached drinks with the loaded list, then draws each instance.
     */
    override fun onRecordsLoaded(drinkRecords: List<DrinkRecord>) {
        // Clear before adding so an empty list leaves no stale records.
        WaterMediumAppWidget.getDrinks(widget).clear()
        WaterMediumAppWidget.getDrinks(widget).addAll(drinkRecords)
        WaterMediumAppWidget.getDrinks(widget).sort()
        for (appWidgetId in appWidgetIds) {
            if (animate) {
                // Animate from the total before the latest drink up to the current total.
                val newTotal = WaterMediumAppWidget.getTotalAmount(widget) - MathUtils.roundToOneDecimal(UnitFormat.toDisplayVolume(DrinkSettings.getSelectedDrinkType().transformActualVolume(DrinkSettings.getDrinkVolume()).toFloat()))
                // Each instance gets its own 800 ms animator ending at the current total.
                val animator = ValueAnimator.ofFloat(newTotal, WaterMediumAppWidget.getTotalAmount(widget)).setDuration(800)
                animator.addUpdateListener(MediumWidgetAnimationListener(this, appWidgetId))
                animator.start()
            } else {
                WaterMediumAppWidget.drawWidget(widget, context, appWidgetManager, appWidgetId, WaterMediumAppWidget.getTotalAmount(widget))
            }
        }
    }
}
