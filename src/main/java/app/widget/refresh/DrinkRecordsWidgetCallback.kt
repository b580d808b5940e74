/*
 * Receives loaded drink records, replaces the widget's record list with them in sorted order, then
 * updates each widget id. Each update is either direct with the current total or runs through an
 * 800 ms ValueAnimator. The animator starts at the total minus the selected drink type's volume,
 * converted and rounded for display, so the number rolls up to the new total.
 * WidgetAnimationListener pushes every frame to the widget.
 */
package app.widget.refresh

import android.animation.ValueAnimator
import android.appwidget.AppWidgetManager
import android.content.Context
import app.drink.store.DrinkRepository
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithButtonAppWidget

/**
 * 获取饮水记录后刷新带按钮小组件的回调
 */
class DrinkRecordsWidgetCallback(val widget: WaterSmallWithButtonAppWidget,
                                 val appWidgetIds: IntArray,
                                 val animate: Boolean,
                                 val context: Context,
                                 val appWidgetManager: AppWidgetManager
): DrinkRepository.DrinkRecordsCallback {
    override fun onRecordsLoaded(drinkRecords: List<DrinkRecord>) {
        // Clearing before addAll replaces the list instead of appending, so a repeated load does
        // not count records twice.
        widget.records.clear()
        widget.records.addAll(drinkRecords)
        // sort() orders by DrinkRecord's natural ordering, which is defined on the record class.
        widget.records.sort()
        for (appWidgetId in appWidgetIds) {
            if (animate) {
                // Worked example: a total of 1500 and a displayed default volume of 250.0 animate
                // from 1250 to 1500.
                val animator = ValueAnimator.ofFloat(widget.sumAmount() - MathUtils.roundToOneDecimal(UnitFormat.toDisplayVolume(DrinkSettings.getSelectedDrinkType().transformActualVolume(DrinkSettings.getDrinkVolume()).toFloat())), widget.sumAmount())
                animator.setDuration(800).addUpdateListener(WidgetAnimationListener(this, appWidgetId))
                animator.start()
            } else {
                widget.updateWidget(context, appWidgetManager, appWidgetId, widget.sumAmount())
            }
        }
    }
}
