/*
 * Handles the two buttons of the welcome guide screen. Both first store false under
 * MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH in KeyValueStore, and both end by logging a guide event
 * through AnalyticsTracker. Type 0 shows a LoginDialog over the same activity. Type 1 starts
 * SettingGuideNewActivity, finishes the welcome screen, and fades between the two screens.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.module.guide.SettingGuideNewActivity;
import com.prinotec.waterpal.module.guide.WelcomeGuideNewActivity;

import app.analytics.AnalyticsTracker;
import app.storage.KeyValueStore;
import app.ui.ActivityIntent;
import app.login.LoginDialog;

public final class WelcomeGuideClickListener2 implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public WelcomeGuideClickListener2(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                // The flag is cleared before navigation, whichever of the two buttons is pressed.
                KeyValueStore.putBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", false);
                WelcomeGuideNewActivity welcomeGuideNewActivity = (WelcomeGuideNewActivity) this.target;
                // finish is called before the fade is set; both still follow startActivity
                // directly, so the fade pair applies to this switch.
                welcomeGuideNewActivity.startActivity(new ActivityIntent(welcomeGuideNewActivity, SettingGuideNewActivity.class));
                ((WelcomeGuideNewActivity) this.target).finish();
                ((WelcomeGuideNewActivity) this.target).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                AnalyticsTracker.logEvent((WelcomeGuideNewActivity) this.target, "guide", "new_welcome_page", "start_button_clicked");
            } else {
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
            }
        } else {
            KeyValueStore.putBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", false);
            WelcomeGuideNewActivity welcomeGuideNewActivity3 = (WelcomeGuideNewActivity) this.target;
            // Unlike type 1, this keeps the welcome screen open behind the dialog rather than
            // finishing it.
            welcomeGuideNewActivity3.showLoginDialog(new LoginDialog(welcomeGuideNewActivity3));
            AnalyticsTracker.logEvent((WelcomeGuideNewActivity) this.target, "guide", "new_welcome_page", "have_account_button_clicked");
        }
    }
}
