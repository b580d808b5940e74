/*
 * Closes the widget guide screen from either of two buttons and logs which one was used. Both
 * types finish WidgetGuideActivity and then log a widget guide_page event. Type 0 uses the label
 * close_button_clicked, and type 1 uses ok_button_clicked.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.module.widget.WidgetGuideActivity;

import app.analytics.AnalyticsTracker;

public final class WidgetGuideClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public WidgetGuideClickListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                ((WidgetGuideActivity) this.target).finish();
                // Logging after finish still works because finish only schedules the close, so the
                // activity object remains usable as the event context.
                AnalyticsTracker.logEvent((WidgetGuideActivity) this.target, "widget", "guide_page", "ok_button_clicked");
            } else {
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
            }
        } else {
            ((WidgetGuideActivity) this.target).finish();
            AnalyticsTracker.logEvent((WidgetGuideActivity) this.target, "widget", "guide_page", "close_button_clicked");
        }
    }
}
