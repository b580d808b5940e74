/*
 * Handles two actions on the weight page: mode 0 refreshes the weight reminder, and mode 1 opens
 * the weight editor for the target weight. Each then reports a weight_page_action event with its
 * own value through MobclickAgent, using the fragment's main activity as the context.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.main.MainActivity;
import com.prinotec.waterpal.main.weight.view.WeightEditView.WeightEditMode;
import com.umeng.analytics.MobclickAgent;

import app.weight.page.WeightPageFragment;
import kotlin.jvm.internal.Intrinsics;

public final class WeightPageClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public WeightPageClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        // One event id is shared by both branches; the value sent with it tells them apart.
        String str = "weight_page_action";
        if (mode2 == 0) {
            ((WeightPageFragment) this.target).getMainActivity().refreshWeightReminder();
            MainActivity mainActivity = ((WeightPageFragment) this.target).getMainActivity();
            // Throws before the event is sent if the main activity is null; the checks on the
            // constant strings always pass.
            Intrinsics.checkParameterIsNotNull(mainActivity, "context");
            Intrinsics.checkParameterIsNotNull(str, "eventId");
            Intrinsics.checkParameterIsNotNull("remind_clicked", "eventValue");
            MobclickAgent.onEvent(mainActivity, str, "remind_clicked");
        } else if (mode2 == 1) {
            ((WeightPageFragment) this.target).getMainActivity().showWeightEdit(WeightEditMode.TARGET_WEIGHT, null, null);
            MainActivity mainActivity2 = ((WeightPageFragment) this.target).getMainActivity();
            // Same null check as in mode 0, done after the editor has already been opened.
            Intrinsics.checkParameterIsNotNull(mainActivity2, "context");
            Intrinsics.checkParameterIsNotNull(str, "eventId");
            Intrinsics.checkParameterIsNotNull("target_changed_clicked", "eventValue");
            MobclickAgent.onEvent(mainActivity2, str, "target_changed_clicked");
        } else {
            // Any other mode throws a NullPointerException.
            throw null;
        }
    }
}
