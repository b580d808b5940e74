/*
 * Closes a BottomSheetDialog on click. The host passed to the constructor must be a
 * BottomSheetDialog, and modes 0 to 3 all do the same dismiss, so the mode only tells apart
 * handlers that behave identically.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public DialogDismissClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        ((BottomSheetDialog) this.host).dismiss();
                        return;
                    }
                    // Any mode outside 0 to 3 throws a NullPointerException here.
                    throw null;
                }
                ((BottomSheetDialog) this.host).dismiss();
                return;
            }
            ((BottomSheetDialog) this.host).dismiss();
            return;
        }
        ((BottomSheetDialog) this.host).dismiss();
    }
}
