/*
 * Handles the buttons of a CalendarReminderAlert. The mode fixed at construction decides which
 * button this instance stands for. Modes 0 and 3 tell the alert's listener to confirm and then
 * dismiss the alert, while modes 1 and 2 only dismiss it. Every mode then logs a setting/reminder
 * analytics event that names the action taken, using the alert's context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.me.DialogCallback;
import app.pet.restore.CalendarReminderAlert;
import app.pet.restore.CalendarReminderAlert.CalendarReminderListener;
import app.analytics.AnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarSyncDialogClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; only values 0 through 3 are handled.
     */
    public final int mode;
    /**
     * The CalendarReminderAlert this listener acts on, cast on every click; any other type makes
     * onClick throw ClassCastException.
     */
    public final Object target;

    public CalendarSyncDialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 == 0) {
            // The listener may be absent; in that case the alert is still dismissed and the event
            // still logged.
            CalendarReminderListener listener = CalendarReminderAlert.getListener((CalendarReminderAlert) this.target);
            if (listener != null) {
                ((DialogCallback) listener).onConfirm();
            }
            ((CalendarReminderAlert) this.target).dismiss();
            // The context is taken from the alert after it has been dismissed; a null context
            // fails the check below with an exception, and nothing is tracked.
            Context context = ((CalendarReminderAlert) this.target).getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            AnalyticsTracker.trackEvent(context, "setting", "reminder", "calendar_disable");
        } else if (mode2 == 1) {
            ((CalendarReminderAlert) this.target).dismiss();
            Context context2 = ((CalendarReminderAlert) this.target).getContext();
            Intrinsics.checkExpressionValueIsNotNull(context2, "context");
            AnalyticsTracker.trackEvent(context2, "setting", "reminder", "calendar_disable_close");
        } else if (mode2 == 2) {
            ((CalendarReminderAlert) this.target).dismiss();
            Context context3 = ((CalendarReminderAlert) this.target).getContext();
            Intrinsics.checkExpressionValueIsNotNull(context3, "context");
            AnalyticsTracker.trackEvent(context3, "setting", "reminder", "calendar_enable_close");
        } else if (mode2 == 3) {
            // Same confirm-then-dismiss order as mode 0; only the logged label differs.
            CalendarReminderListener listener2 = CalendarReminderAlert.getListener((CalendarReminderAlert) this.target);
            if (listener2 != null) {
                ((DialogCallback) listener2).onConfirm();
            }
            ((CalendarReminderAlert) this.target).dismiss();
            Context context4 = ((CalendarReminderAlert) this.target).getContext();
            Intrinsics.checkExpressionValueIsNotNull(context4, "context");
            AnalyticsTracker.trackEvent(context4, "setting", "reminder", "calendar_enable");
        } else {
            // Any other mode throws a NullPointerException.
            throw null;
        }
    }
}
