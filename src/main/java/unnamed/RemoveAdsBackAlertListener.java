/*
 * Handles the two buttons of the exit alert on the remove-ads screen. One button closes the alert
 * and finishes the activity behind it, and the other only closes the alert. Both then log an
 * analytics event under one event id, with a label naming the button.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.prinotec.waterpal.module.removead.RemoveAdsActivity;
import com.umeng.analytics.MobclickAgent;

public final class RemoveAdsBackAlertListener implements View.OnClickListener {
    /**
     * 0 is leave and 1 is continue; any other value makes onClick throw.
     */
    public final int choice;
    public final Object alertDialog;

    @Override
    public final void onClick(View view) {
        switch (this.choice) {
            case 0:
                ((RemoveAdsActivity.ExitDialog) this.alertDialog).dismiss();
                ((RemoveAdsActivity.ExitDialog) this.alertDialog).activity.finish();
                Context leaveContext = ((RemoveAdsActivity.ExitDialog) this.alertDialog).getContext();
                MobclickAgent.onEvent(leaveContext, "remove_ads_back_alert", "leave");
                return;
            case 1:
                ((RemoveAdsActivity.ExitDialog) this.alertDialog).dismiss();
                Context continueContext = ((RemoveAdsActivity.ExitDialog) this.alertDialog).getContext();
                MobclickAgent.onEvent(continueContext, "remove_ads_back_alert", "continue");
                return;
            default:
                throw null;
        }
    }

    public RemoveAdsBackAlertListener(int index, Object target) {
        this.choice = index;
        this.alertDialog = target;
    }
}
