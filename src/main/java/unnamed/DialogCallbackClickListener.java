/*
 * Routes a click on one of a PermissionDialog's two buttons to the callback stored on that dialog,
 * then closes the dialog if its auto-dismiss flag is set. The index chosen in the constructor
 * decides which branch every later click takes.
 */
package unnamed;

import android.view.View;

import app.ui.PermissionDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles both dialog buttons: index 0 runs the positive action, 1 the negative; dialog must be a
 * PermissionDialog.
 */
public final class DialogCallbackClickListener implements View.OnClickListener {
    /**
     * Holds a branch index, not a callback; the constructor sets it once and it never changes.
     */
    public final int positiveCallback;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        switch (this.positiveCallback) {
            case 0:
                Function0<Unit> positiveAction = ((PermissionDialog) this.dialog).getOnConfirm();
                // The callback may be absent; a null callback is skipped and dismissal is still
                // checked.
                if (positiveAction != null) {
                    positiveAction.invoke();
                }
                // Dismissal comes after the callback, so the callback runs while the dialog is
                // still showing.
                if (((PermissionDialog) this.dialog).getAutoDismiss()) {
                    ((PermissionDialog) this.dialog).dismiss();
                }
                return;
            case 1:
                Function0<Unit> negativeAction = ((PermissionDialog) this.dialog).getOnCancel();
                if (negativeAction != null) {
                    negativeAction.invoke();
                }
                if (((PermissionDialog) this.dialog).getAutoDismiss()) {
                    ((PermissionDialog) this.dialog).dismiss();
                }
                return;
            default:
                // Any index other than 0 or 1 ends here; throwing null raises a
                // NullPointerException.
                throw null;
        }
    }

    public DialogCallbackClickListener(int index, Object target) {
        this.positiveCallback = index;
        this.dialog = target;
    }
}
