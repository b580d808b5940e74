package app.widget.refresh

import android.animation.ValueAnimator
import android.appwidget.AppWidgetManager
import android.content.Context
import com.prinotec.waterpal.common.utils.MathUtils
import app.drink.store.DrinkRepository
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.module.widget.provider.WaterBigAppWidget

/**
 * Callback for widget records loading.
 * @param widget Widget that displays the records.
 * @param appWidgetIds All the instances of this widget type.
 * @param animate Whether should display with animation.
 * @param context [android.content.Context] used to draw the widget.
 * @param appWidgetManager [AppWidgetManager] to update widgets.
 */
class BigWidgetRecordsCallback(val widget: WaterBigAppWidget, val appWidgetIds: IntArray, val animate: Boolean, val context: Context, val appWidgetManager: AppWidgetManager) : DrinkRepository.DrinkRecordsCallback {
    /**
     * Replaces the widget's cached drinks with the loaded list, then draws each instance.
     */
    override fun onRecordsLoaded(drinkRecords: List<DrinkRecord>) {
        // Clear before adding so an empty list leaves no stale records.
        WaterBigAppWidget.getDrinks(widget).clear()
        WaterBigAppWidget.getDrinks(widget).addAll(drinkRecords)
        WaterBigAppWidget.getDrinks(widget).sort()
        for (appWidgetId in appWidgetIds) {
            if (animate) {
                // Animate from the total before the latest drink up to the current total.
                val newTotal = WaterBigAppWidget.getTotalAmount(widget) - MathUtils.roundToOneDecimal(UnitFormat.toDisplayVolume(DrinkSettings.getSelectedDrinkType().transformActualVolume(DrinkSettings.getDrinkVolume()).toFloat()))
                // Each instance gets its own 800 ms animator ending at the current total.
                val animator = ValueAnimator.ofFloat(newTotal, WaterBigAppWidget.getTotalAmount(widget)).setDuration(800)
                animator.addUpdateListener(BigWidgetAnimationListener(this, appWidgetId))
                animator.start()
            } else {
                WaterBigAppWidget.drawWidget(widget, context, appWidgetManager, appWidgetId, WaterBigAppWidget.getTotalAmount(widget))
            }
        }
    }
}
