/*
 * Click handler for the login dialog. Type 0 only dismisses it. Type 1 shows a short fixed toast,
 * dismisses the dialog, and starts WeChat login through the WxApiHelper singleton, using the
 * dialog's context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.login.LoginDialog;
import wechat.auth.WxApiHelper;

public final class LoginPendingClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public LoginPendingClickListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                Toast.makeText(((LoginDialog) this.target).getContext(), "正在登录，请稍后", 0).show();
                ((LoginDialog) this.target).dismiss();
                WxApiHelper wxApiHelper = WxApiHelper.INSTANCE;
                // The context is still read from the dialog after dismiss() and is handed to the
                // WeChat login call.
                Context context = ((LoginDialog) this.target).getContext();
                wxApiHelper.loginWeChat(context);
            } else {
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
            }
        } else {
            ((LoginDialog) this.target).dismiss();
        }
    }
}
