/*
 * Refreshes one small-with-baby widget instance on each animation frame through updateWidget,
 * taking the animated float as the total to show and the owner callback's widget, context and
 * manager.
 */
package app.widget.refresh

import android.animation.ValueAnimator
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithBabyAppWidget

class SmallWithBabyWidgetAnimationListener(val owner: SmallWithBabyWidgetRecordsCallback, val appWidgetId: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newTotal = animation.animatedValue as Float
        WaterSmallWithBabyAppWidget.updateWidget(owner.widget, owner.context, owner.appWidgetManager, appWidgetId, newTotal)
    }
}
