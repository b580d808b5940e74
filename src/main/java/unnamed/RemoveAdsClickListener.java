/*
 * Opens the remove-ads screen from the Me page. Types 0 and 1 both start RemoveAdsActivity from
 * the fragment's bound activity and use the same pair of transition animations. They differ only
 * in the "from" extra placed on the intent: me_page_discount for type 0 and me_page for type 1.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.prinotec.waterpal.module.removead.RemoveAdsActivity;

import app.ui.ActivityIntent;
import app.me.MeFragment;

public final class RemoveAdsClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public RemoveAdsClickListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                // The bound activity is fetched twice from the same fragment, once to call
                // startActivity and once as the intent's context.
                Activity boundActivity = MeFragment.getBoundActivity((MeFragment) this.target);
                Activity boundActivity2 = MeFragment.getBoundActivity((MeFragment) this.target);
                boundActivity.startActivity(new ActivityIntent(boundActivity2, RemoveAdsActivity.class).putExtra("from", "me_page"));
                // This runs right after startActivity, so the two fixed animation resources apply
                // to this opening.
                MeFragment.getBoundActivity((MeFragment) this.target).overridePendingTransition(2130771980, 2130771981);
            } else {
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
            }
        } else {
            Activity boundActivity3 = MeFragment.getBoundActivity((MeFragment) this.target);
            Activity boundActivity4 = MeFragment.getBoundActivity((MeFragment) this.target);
            boundActivity3.startActivity(new ActivityIntent(boundActivity4, RemoveAdsActivity.class).putExtra("from", "me_page_discount"));
            MeFragment.getBoundActivity((MeFragment) this.target).overridePendingTransition(2130771980, 2130771981);
        }
    }
}
