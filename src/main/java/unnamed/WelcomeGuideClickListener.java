/*
 * Handles the two welcome screen buttons. Mode 0 shows a LoginDialog over the activity, and mode 1
 * moves on to SettingGuideActivity and closes the welcome screen. Each mode logs a welcome_page
 * event after its action, and any other mode throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.ui.ActivityIntent;
import app.login.LoginDialog;
import com.prinotec.waterpal.module.guide.SettingGuideActivity;
import com.prinotec.waterpal.module.guide.WelcomeGuideActivity;

public final class WelcomeGuideClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public WelcomeGuideClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            // Starts the next screen, finishes this one, then overrides the transition, which must
            // follow startActivity or finish to affect this switch.
            if (i == 1) {
                ((WelcomeGuideActivity) this.host).startActivity(new ActivityIntent((WelcomeGuideActivity) this.host, SettingGuideActivity.class));
                ((WelcomeGuideActivity) this.host).finish();
                ((WelcomeGuideActivity) this.host).overridePendingTransition(17432576, 17432577);
                AnalyticsTracker.trackEvent((WelcomeGuideActivity) this.host, "guide", "welcome_page", "start_button_clicked");
                return;
            }
            throw null;
        }
        LoginDialog loginDialog = new LoginDialog((WelcomeGuideActivity) this.host);
        ((WelcomeGuideActivity) this.host).showDialog(loginDialog);
        AnalyticsTracker.trackEvent((WelcomeGuideActivity) this.host, "guide", "welcome_page", "have_account_button_clicked");
    }
}
