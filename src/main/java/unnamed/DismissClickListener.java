package unnamed;

import android.view.View;

import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView;

/**
 * Click listener for the drink switch view's close button (mode 0) and its dimmed background
 * (mode 1); both hide the view (from the settings panel, back to the drink types first).
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public DismissClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * The target must be a SwitchDrinkView or the cast throws. Modes 0 and 1 end in the same hide
     * call.
     */
    @Override
    public final void onClick(View view) {
        ((SwitchDrinkView) this.target).hideDrinkTypeView(null);
    }
}
