/*
 * Opens the remove-ads screen from the home fragment, putting a "from" extra of "home" on the
 * intent and applying a custom enter and exit animation. Modes 0 and 1 run identical code, so two
 * views can each hold their own instance and behave the same.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.module.removead.RemoveAdsActivity;

import app.ui.ActivityIntent;
import app.main.home.HomeFragment;

public final class RemoveAdsNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public RemoveAdsNavigationClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 == 0) {
            // The host activity starts the screen, so the overridePendingTransition call that
            // follows runs on the same activity. On Android that call must come right after
            // startActivity to affect this transition.
            HomeFragment.getHostActivity((HomeFragment) this.target).startActivity(new ActivityIntent(HomeFragment.getHostActivity((HomeFragment) this.target), RemoveAdsActivity.class).putExtra("from", "home"));
            HomeFragment.getHostActivity((HomeFragment) this.target).overridePendingTransition(2130771980, 2130771981);
        } else if (mode2 == 1) {
            HomeFragment.getHostActivity((HomeFragment) this.target).startActivity(new ActivityIntent(HomeFragment.getHostActivity((HomeFragment) this.target), RemoveAdsActivity.class).putExtra("from", "home"));
            HomeFragment.getHostActivity((HomeFragment) this.target).overridePendingTransition(2130771980, 2130771981);
        } else {
            // Any other mode throws a NullPointerException.
            throw null;
        }
    }
}
