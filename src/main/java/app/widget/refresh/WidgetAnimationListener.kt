/*
 * Pushes each frame's value to the widget for one id, taking the widget, context and manager from
 * the owning DrinkRecordsWidgetCallback; animatedValue must be a Float, which ofFloat guarantees.
 */
package app.widget.refresh

import android.animation.ValueAnimator

class WidgetAnimationListener(val owner: DrinkRecordsWidgetCallback, val appWidgetId: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val amount = valueAnimator.animatedValue as Float
        owner.widget.updateWidget(owner.context, owner.appWidgetManager, appWidgetId, amount)
    }
}
