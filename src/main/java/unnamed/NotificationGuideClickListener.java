/*
 * Moves from the hydration plan guide screen to the notification guide screen. Both types start
 * EnableNotificationGuideActivity and finish the current activity. Type 0 also replaces the
 * transition animation with two fixed animation resources, while type 1 keeps the default
 * transition.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.module.guide.EnableNotificationGuideActivity;
import com.prinotec.waterpal.module.guide.GenerateHydratePlanActivity;

import app.ui.ActivityIntent;

public final class NotificationGuideClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public NotificationGuideClickListener(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GenerateHydratePlanActivity generateHydratePlanActivity = (GenerateHydratePlanActivity) this.target;
                // overridePendingTransition follows startActivity directly so that it applies to
                // this switch. finish then removes the plan screen from the back stack.
                generateHydratePlanActivity.startActivity(new ActivityIntent(generateHydratePlanActivity, EnableNotificationGuideActivity.class));
                ((GenerateHydratePlanActivity) this.target).overridePendingTransition(2130772000, 2130772005);
                ((GenerateHydratePlanActivity) this.target).finish();
                return;
            case 1:
                GenerateHydratePlanActivity generateHydratePlanActivity2 = (GenerateHydratePlanActivity) this.target;
                generateHydratePlanActivity2.startActivity(new ActivityIntent(generateHydratePlanActivity2, EnableNotificationGuideActivity.class));
                ((GenerateHydratePlanActivity) this.target).finish();
                return;
            default:
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
        }
    }
}
