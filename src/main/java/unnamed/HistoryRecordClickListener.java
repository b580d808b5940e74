/*
 * Handles two controls on the history record screen: mode 0 finishes the activity, and mode 1
 * opens the drink switcher in add-drink mode.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.main.history.HistoryRecordActivity;
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView.ViewType;

public final class HistoryRecordClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Must be a HistoryRecordActivity; it is cast on every click.
     */
    public final Object target;

    public HistoryRecordClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 == 0) {
            ((HistoryRecordActivity) this.target).finish();
        } else if (mode2 == 1) {
            // trailing 2: the last argument takes its default value
            HistoryRecordActivity.showSwitchDrink((HistoryRecordActivity) this.target, ViewType.ADD_DRINK, null, 2);
        } else {
            // Any other mode throws a NullPointerException.
            throw null;
        }
    }
}
