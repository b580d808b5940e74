/*
 * Handles the two buttons of a RequirePermissionDialog: mode 0 dismisses it, and mode 1 tries to
 * open a system app-optimization settings screen chosen by a fixed intent action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.permission.dialog.RequirePermissionDialog;

public final class SystemWhitelistClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SystemWhitelistClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The message shown as a long toast when that settings screen cannot be started.
        String str = "抱歉无法启动系统白名单监控页面";
        int mode2 = this.mode;
        if (mode2 == 0) {
            ((RequirePermissionDialog) this.target).dismiss();
            return;
        }
        if (mode2 == 1) {
            try {
                Intent intent = new Intent();
                intent.addFlags(872415232);
                intent.setAction("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW");
                ((RequirePermissionDialog) this.target).getContext().startActivity(intent);
            } catch (Exception unused) {
                // Any exception while building or starting the intent lands here, including
                // Android's ActivityNotFoundException when no app handles the action; the dialog
                // stays open.
                Toast.makeText(((RequirePermissionDialog) this.target).getContext(), str, 1).show();
            }
        } else {
            // Any other mode throws a NullPointerException.
            throw null;
        }
    }
}
