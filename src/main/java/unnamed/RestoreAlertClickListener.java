/*
 * Handles the restore and cancel buttons of the restore tips alert. On restore, it reads the
 * alert's listener and, if one is set, reaches the host fragment's activity through it and opens a
 * progress alert there. Both branches then dismiss the tips alert and log the choice under the
 * setting/data analytics category.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.me.MeFragment;
import app.me.RestoreCallbackHolder;
import app.pet.restore.RestoreDataProgressAlert;
import app.pet.restore.RestoreTipsAlert;
import app.analytics.AnalyticsTracker;

public final class RestoreAlertClickListener implements View.OnClickListener {
    public final int restoreIndex;
    public final Object restoreDialog;

    @Override
    public final void onClick(View view) {
        switch (this.restoreIndex) {
            case 0:
                RestoreTipsAlert.TipsListener tipsListener = RestoreTipsAlert.getListener((RestoreTipsAlert) this.restoreDialog);
                // With no listener set, restore only dismisses and logs, and no progress alert
                // appears.
                if (tipsListener != null) {
                    // This cast requires the listener to be a RestoreCallbackHolder; any other
                    // implementation throws ClassCastException here.
                    RestoreCallbackHolder holder = (RestoreCallbackHolder) tipsListener;
                    RestoreDataProgressAlert progressAlert = new RestoreDataProgressAlert(MeFragment.getBoundActivity(holder.host.fragment));
                    // The progress alert is shown before the tips alert is dismissed, so both are
                    // briefly up together.
                    MeFragment.getBoundActivity(holder.host.fragment).showDialog(progressAlert);
                }
                ((RestoreTipsAlert) this.restoreDialog).dismiss();
                Context restoreContext = ((RestoreTipsAlert) this.restoreDialog).getContext();
                AnalyticsTracker.logEvent(restoreContext, "setting", "data", "restore_alert_clicked_restore");
                return;
            case 1:
                ((RestoreTipsAlert) this.restoreDialog).dismiss();
                Context cancelContext = ((RestoreTipsAlert) this.restoreDialog).getContext();
                AnalyticsTracker.logEvent(cancelContext, "setting", "data", "restore_alert_clicked_cancel");
                return;
            default:
                // Any index other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public RestoreAlertClickListener(int index, Object target) {
        this.restoreIndex = index;
        this.restoreDialog = target;
    }
}
