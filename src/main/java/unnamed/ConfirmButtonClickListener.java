/*
 * Handles clicks in the upgrade dialog, with one listener class serving two buttons chosen by
 * type. Type 0 only dismisses the dialog. Type 1 changes the confirm button's label, makes the
 * button neither clickable nor enabled, shows a long toast, and then hands the dialog to
 * dismissOnDownloadDone.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.prinotec.waterpal.R;

import app.upgrade.UpgradeChecker;

public final class ConfirmButtonClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    /**
     * The UpgradeDialog this listener acts on. It is cast on every use, so a target of any other
     * class fails with ClassCastException only when a click arrives.
     */
    public final Object target;

    public ConfirmButtonClickListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                // The confirm button is looked up again through findViewById before each change
                // instead of being kept in a local variable.
                Button confirmButton = (AppCompatButton) ((UpgradeChecker.UpgradeDialog) this.target).findViewById(R.id.confirmButton);
                UpgradeChecker.UpgradeDialog upgradeDialog = (UpgradeChecker.UpgradeDialog) this.target;
                // The new label comes from a formatted string resource, filled with the argument
                // 0.
                confirmButton.setText(upgradeDialog.getContext().getString(2131886319, 0));
                Button confirmButton2 = (AppCompatButton) ((UpgradeChecker.UpgradeDialog) this.target).findViewById(R.id.confirmButton);
                // Once the button is neither clickable nor enabled, further taps on it are ignored
                // while the dialog stays up.
                confirmButton2.setClickable(false);
                Button confirmButton3 = (AppCompatButton) ((UpgradeChecker.UpgradeDialog) this.target).findViewById(R.id.confirmButton);
                confirmButton3.setEnabled(false);
                // A length flag of 1 is Toast.LENGTH_LONG.
                Toast.makeText(((UpgradeChecker.UpgradeDialog) this.target).getContext(), ((UpgradeChecker.UpgradeDialog) this.target).getContext().getString(2131886318), 1).show();
                UpgradeChecker.UpgradeDialog.dismissOnDownloadDone((UpgradeChecker.UpgradeDialog) this.target);
            } else {
                // Any type other than 0 or 1 reaches throw null, which raises a
                // NullPointerException.
                throw null;
            }
        } else {
            ((UpgradeChecker.UpgradeDialog) this.target).dismiss();
        }
    }
}
