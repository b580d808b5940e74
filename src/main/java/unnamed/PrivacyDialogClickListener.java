/*
 * Handles the two buttons of the PrivacyPolicyActivity screen. Mode 0 shows a fresh
 * ExplanationDialog on the same activity, mode 1 finishes that activity, and any other mode throws
 * a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.guide.callbacks.ExplanationDialog;
import app.guide.callbacks.PrivacyPolicyActivity;

public final class PrivacyDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public PrivacyDialogClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                ((PrivacyPolicyActivity) this.host).getActivity().finish();
                return;
            }
            throw null;
        }
        // A new dialog is built on each click rather than an earlier one being reused.
        ExplanationDialog explanationDialog = new ExplanationDialog(((PrivacyPolicyActivity) this.host).getActivity());
        ((PrivacyPolicyActivity) this.host).getActivity().showDialog(explanationDialog);
    }
}
