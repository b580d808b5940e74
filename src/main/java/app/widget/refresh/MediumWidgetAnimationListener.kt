/*
 * Redraws one medium widget instance on each animation frame, taking the animated float as the
 * total to show and the owner callback's widget, context and manager.
 */
package app.widget.refresh

import android.animation.ValueAnimator
import com.prinotec.waterpal.module.widget.provider.WaterMediumAppWidget

class MediumWidgetAnimationListener(val owner: MediumWidgetRecordsCallback, val appWidgetId: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newTotal = animation.animatedValue as Float
        WaterMediumAppWidget.drawWidget(owner.widget, owner.context, owner.appWidgetManager, appWidgetId, newTotal)
    }
}
