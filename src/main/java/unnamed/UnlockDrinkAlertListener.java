/*
 * Handles the close, watch-video and upgrade buttons of the drink unlock dialog. Every branch
 * dismisses the dialog first. Watch-video then passes the dialog's drink type to its unlock
 * listener, and upgrade calls its upgrade listener. Each branch ends by logging the action under
 * one analytics event id, with a label naming the button.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.drink.switchdrink.listener.UnlockDrinkDialog;
import com.umeng.analytics.MobclickAgent;

public final class UnlockDrinkAlertListener implements View.OnClickListener {
    /**
     * 0 close, 1 watch video, 2 upgrade.
     */
    public final int buttonIndex;
    public final Object unlockDialog;

    @Override
    public final void onClick(View view) {
        switch (this.buttonIndex) {
            case 0:
                ((UnlockDrinkDialog) this.unlockDialog).dismiss();
                Context closeContext = ((UnlockDrinkDialog) this.unlockDialog).getContext();
                MobclickAgent.onEvent(closeContext, "unlock_drink_alert_action", "close");
                return;
            case 1:
                ((UnlockDrinkDialog) this.unlockDialog).dismiss();
                // The unlock listener is called with no null check, so it must be set before this
                // button can be clicked; the dialog is already dismissed when it runs.
                UnlockDrinkDialog.getUnlockListener((UnlockDrinkDialog) this.unlockDialog).onUnlock(UnlockDrinkDialog.getDrinkType((UnlockDrinkDialog) this.unlockDialog));
                Context watchContext = ((UnlockDrinkDialog) this.unlockDialog).getContext();
                MobclickAgent.onEvent(watchContext, "unlock_drink_alert_action", "watch_video");
                return;
            case 2:
                ((UnlockDrinkDialog) this.unlockDialog).dismiss();
                // The upgrade listener has the same precondition: it is called without a null
                // check, after dismissal.
                UnlockDrinkDialog.getUpgradeListener((UnlockDrinkDialog) this.unlockDialog).onUpgrade();
                Context upgradeContext = ((UnlockDrinkDialog) this.unlockDialog).getContext();
                MobclickAgent.onEvent(upgradeContext, "unlock_drink_alert_action", "upgrade");
                return;
            default:
                // Any index outside 0 to 2 throws a NullPointerException.
                throw null;
        }
    }

    public UnlockDrinkAlertListener(int index, Object target) {
        this.buttonIndex = index;
        this.unlockDialog = target;
    }
}
