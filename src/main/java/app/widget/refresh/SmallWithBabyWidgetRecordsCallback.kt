package app.widget.refresh

import android.animation.ValueAnimator
import android.appwidget.AppWidgetManager
import android.content.Context
import com.prinotec.waterpal.common.utils.MathUtils
import app.drink.store.DrinkRepository
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithBabyAppWidget

/**
 * Callback for widget records loading.
 * @param widget Widget that displays the records.
 * @param appWidgetIds All the instances of this widget type.
 * @param animate Whether should display with animation.
 * @param context [android.content.Context] used to draw the widget.
 * @param appWidgetManager [AppWidgetManager] to update widgets.
 */
class SmallWithBabyWidgetRecordsCallback(val widget: WaterSmallWithBabyAppWidget, val appWidgetIds: IntArray, val animate: Boolean, val context: Context, val appWidgetManager: AppWidgetManager) : DrinkRepository.DrinkRecordsCallback {


    /**
     * Replaces this widget's cached records with the loaded list, then updates each instance
     * through updateWidget.
     */
    override fun onRecordsLoaded(drinkRecords: List<DrinkRecord>) {
        // Clear before adding so an empty list leaves no stale records.
        WaterSmallWithBabyAppWidget.getRecords(widget).clear()
        WaterSmallWithBabyAppWidget.getRecords(widget).addAll(drinkRecords)
        WaterSmallWithBabyAppWidget.getRecords(widget).sort()
        for (appWidgetId in appWidgetIds) {
            if (animate) {
                // Animate from the total before the latest drink up to the current total.
                val newTotal = WaterSmallWithBabyAppWidget.sumAmount(widget) - MathUtils.roundToOneDecimal(UnitFormat.toDisplayVolume(DrinkSettings.getSelectedDrinkType().transformActualVolume(DrinkSettings.getDrinkVolume()).toFloat()))
                // Each instance gets its own 800 ms animator ending at the current sum.
                val animator = ValueAnimator.ofFloat(newTotal, WaterSmallWithBabyAppWidget.sumAmount(widget)).setDuration(800)
                animator.addUpdateListener(SmallWithBabyWidgetAnimationListener(this, appWidgetId))
                animator.start()
            } else {
                WaterSmallWithBabyAppWidget.updateWidget(widget, context, appWidgetManager, appWidgetId, WaterSmallWithBabyAppWidget.sumAmount(widget))
            }
        }
    }

}
