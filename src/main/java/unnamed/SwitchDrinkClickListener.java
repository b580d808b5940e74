/*
 * Handles clicks in the drink switcher view. Mode 0 closes its settings panel. Mode 1 opens the
 * custom drink screen for premium users, and for everyone else the remove-ads screen tagged with
 * "from" add_drink_type. Both launches use the view's own context and then apply a custom
 * animation, but only when that context is an activity of the type checked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prinotec.waterpal.main.view.switchdrinkview.CustomizedDrinkActivity;
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView;
import com.prinotec.waterpal.module.removead.RemoveAdsActivity;

import app.ui.ActivityIntent;
import app.removead.pay.FeatureFlags;
import app.ui.BaseActivity;

public final class SwitchDrinkClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SwitchDrinkClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 != 0) {
            if (mode2 == 1) {
                // Premium status is read on each click, so a change takes effect on the next tap
                // without building a new listener.
                if (!FeatureFlags.PremiumFlag.isPremium()) {
                    ((SwitchDrinkView) this.target).getContext().startActivity(new ActivityIntent(((SwitchDrinkView) this.target).getContext(), RemoveAdsActivity.class).putExtra("from", "add_drink_type"));
                    Context context = ((SwitchDrinkView) this.target).getContext();
                    // A view's context need not be an activity, so it is set to null and the
                    // animation skipped rather than cast blindly; on this path it must be a
                    // BaseActivity.
                    if (!(context instanceof BaseActivity)) {
                        context = null;
                    }
                    BaseActivity baseActivity = (BaseActivity) context;
                    if (baseActivity != null) {
                        baseActivity.overridePendingTransition(2130771980, 2130771981);
                        return;
                    }
                    return;
                }
                ((SwitchDrinkView) this.target).getContext().startActivity(new ActivityIntent(((SwitchDrinkView) this.target).getContext(), CustomizedDrinkActivity.class));
                Context context2 = ((SwitchDrinkView) this.target).getContext();
                // This path needs only an Activity, a wider test than the BaseActivity check on
                // the non-premium path.
                if (!(context2 instanceof Activity)) {
                    context2 = null;
                }
                Activity activity3 = (Activity) context2;
                if (activity3 != null) {
                    activity3.overridePendingTransition(2130771980, 2130771981);
                }
            } else {
                // Any other mode throws a NullPointerException.
                throw null;
            }
        } else {
            ((SwitchDrinkView) this.target).closeDrinkSettingPanel();
        }
    }
}
