package unnamed;

import android.content.Intent;
import android.view.View;

import com.prinotec.waterpal.main.MainActivity;
import com.prinotec.waterpal.module.remind.ui.ExternalUnlockRemindActivity;

/**
 * The unlock reminder dialog's buttons: index 0 the drink button (Home records the drink), 1 the
 * setting image (the Me tab), 2 the close button; each closes the dialog, which finishes the activity.
 */
public final class DialogOptionClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Held as Object and cast on click; it must be an UnlockRemindDialog.
     */
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        ExternalUnlockRemindActivity.UnlockRemindDialog target = (ExternalUnlockRemindActivity.UnlockRemindDialog) this.dialog;
        String startFrom = null;
        // Index 2 (close) and any other index start nothing and only dismiss.
        switch (this.index) {
            case 0:
                startFrom = "EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_DRINK";
                break;
            case 1:
                startFrom = "EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_SETTING";
                break;
            default:
                break;
        }
        if (startFrom != null) {
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward: it gets the extra
            // through onNewIntent, and no second copy is made.
            target.getOuter().startActivity(new Intent(target.getOuter(), MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("EXTRA_KEY_START_FROM", startFrom));
        }
        // Runs for every index, after any start.
        target.dismiss();
    }

    public DialogOptionClickListener(int index, Object target) {
        this.index = index;
        this.dialog = target;
    }
}
