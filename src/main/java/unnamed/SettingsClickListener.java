/*
 * Handles six clickable rows of the Me screen: three reminder modes, the account row, and the
 * gender and exercise rows. Reminder codes 302, 301 and 300 go to MMKV_REMINDER_MODE, and then the
 * fragment's mode views are refreshed. Auto and mute write only when the notification permission
 * check returns false. The account row opens MoreActivity when logged in and a login dialog
 * otherwise. The last two rows open dialogs tied to the fragment.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.UserInfoManager;
import app.login.LoginDialog;
import app.ui.ActivityIntent;
import app.me.MeFragment;
import app.analytics.AnalyticsTracker;
import com.prinotec.waterpal.main.me.MoreActivity;
import com.tencent.mmkv.MMKV;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * 0 auto, 1 mute, 2 off, 3 account, 4 gender, 5 exercise.
     */
    public final int itemIndex;
    public final Object settingsFragment;

    @Override
    public final void onClick(View v) {
        switch (this.itemIndex) {
            case 0:
                // The click is logged before the permission check, so it is recorded even when the
                // mode does not change.
                AnalyticsTracker.logEvent(MeFragment.getBoundActivity((MeFragment) this.settingsFragment), "setting", "remind_mode_clicked", "auto");
                // When the check returns true, nothing is stored and the views are not refreshed.
                if (!MeFragment.showNotificationPermissionDialog((MeFragment) this.settingsFragment)) {
                    MMKV autoMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                    autoMmkv.putInt("MMKV_REMINDER_MODE", 302);
                    MeFragment.updateReminderModeViewsOf((MeFragment) this.settingsFragment);
                    return;
                }
                return;
            case 1:
                AnalyticsTracker.logEvent(MeFragment.getBoundActivity((MeFragment) this.settingsFragment), "setting", "remind_mode_clicked", "mute");
                if (!MeFragment.showNotificationPermissionDialog((MeFragment) this.settingsFragment)) {
                    MMKV muteMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                    muteMmkv.putInt("MMKV_REMINDER_MODE", 301);
                    MeFragment.updateReminderModeViewsOf((MeFragment) this.settingsFragment);
                    return;
                }
                return;
            case 2:
                // Turning reminders off skips the permission check and always writes 300.
                AnalyticsTracker.logEvent(MeFragment.getBoundActivity((MeFragment) this.settingsFragment), "setting", "remind_mode_clicked", "turn_off");
                MMKV offMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                offMmkv.putInt("MMKV_REMINDER_MODE", 300);
                MeFragment.updateReminderModeViewsOf((MeFragment) this.settingsFragment);
                return;
            case 3:
                // Both account outcomes log under setting/user, with labels that tell which path
                // ran.
                if (UserInfoManager.INSTANCE.isLoggedIn()) {
                    ((MeFragment) this.settingsFragment).startActivity(new ActivityIntent(MeFragment.getBoundActivity((MeFragment) this.settingsFragment), MoreActivity.class));
                    AnalyticsTracker.logEvent(MeFragment.getBoundActivity((MeFragment) this.settingsFragment), "setting", "user", "more_clicked");
                } else {
                    LoginDialog loginDialog = new LoginDialog(MeFragment.getBoundActivity((MeFragment) this.settingsFragment));
                    MeFragment.getBoundActivity((MeFragment) this.settingsFragment).showDialog(loginDialog);
                    AnalyticsTracker.logEvent(MeFragment.getBoundActivity((MeFragment) this.settingsFragment), "setting", "user", "login_clicked");
                }
                // Nothing follows the switch, so this break has the same effect as the returns in
                // the other cases.
                break;
            case 4:
                // GenderDialog is an inner class, so it is built through the fragment instance and
                // keeps a reference to it.
                MeFragment.GenderDialog genderDialog = ((MeFragment) this.settingsFragment).new GenderDialog(MeFragment.getBoundActivity((MeFragment) this.settingsFragment));
                MeFragment.getBoundActivity((MeFragment) this.settingsFragment).showDialog(genderDialog);
                return;
            case 5:
                MeFragment.ExerciseDialog exerciseDialog = ((MeFragment) this.settingsFragment).new ExerciseDialog(MeFragment.getBoundActivity((MeFragment) this.settingsFragment));
                MeFragment.getBoundActivity((MeFragment) this.settingsFragment).showDialog(exerciseDialog);
                return;
            default:
                // Any index outside 0 to 5 throws a NullPointerException.
                throw null;
        }
    }

    public SettingsClickListener(int index, Object target) {
        this.itemIndex = index;
        this.settingsFragment = target;
    }
}
