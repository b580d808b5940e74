/*
 * Routes clicks on the notification guide screen: modes 0 and 1 both go straight to the main
 * screen, and mode 2 starts the notification permission check.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.prinotec.waterpal.R;
import com.prinotec.waterpal.module.guide.EnableNotificationGuideActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EnableNotificationGuideClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public EnableNotificationGuideClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 == 0) {
            ((EnableNotificationGuideActivity) this.target).navigateToMain();
        } else if (mode2 != 1) {
            if (mode2 == 2) {
                // The next-step button is made unclickable before the check starts, so later taps
                // on it are ignored until something re-enables it; a missing button throws at the
                // null check.
                AppCompatButton appCompatButton = (AppCompatButton) ((EnableNotificationGuideActivity) this.target).findViewById(R.id.nextStepButton);
                Intrinsics.checkExpressionValueIsNotNull(appCompatButton, "nextStepButton");
                appCompatButton.setClickable(false);
                ((EnableNotificationGuideActivity) this.target).checkNotificationPermission();
            } else {
                // Any mode other than 0, 1 or 2 throws a NullPointerException.
                throw null;
            }
        } else {
            ((EnableNotificationGuideActivity) this.target).navigateToMain();
        }
    }
}
