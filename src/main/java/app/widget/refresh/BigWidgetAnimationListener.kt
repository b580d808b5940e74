/*
 * Redraws one big widget instance on each animation frame, taking the animated float as the total
 * to show and the owner callback's widget, context and manager.
 */
package app.widget.refresh

import android.animation.ValueAnimator
import com.prinotec.waterpal.module.widget.provider.WaterBigAppWidget

class BigWidgetAnimationListener(val owner: BigWidgetRecordsCallback, val appWidgetId: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newTotal = animation.animatedValue as Float
        WaterBigAppWidget.drawWidget(owner.widget, owner.context, owner.appWidgetManager, appWidgetId, newTotal)
    }
}
