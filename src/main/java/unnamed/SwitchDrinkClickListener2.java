/*
 * Click handler on a SwitchDrinkView that applies the drink selection. Types 0 and 1 make the
 * identical call to applyDrinkSelection, with the same two arguments, so both behave alike.
 */
package unnamed;

import android.view.View;

import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView;

public final class SwitchDrinkClickListener2 implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int type;
    public final Object target;

    public SwitchDrinkClickListener2(int i2, Object obj) {
        this.type = i2;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Both arguments are fixed as null and 1, and the clicked view is not passed on.
                SwitchDrinkView.applyDrinkSelection((SwitchDrinkView) this.target, null, 1);
                return;
            case 1:
                SwitchDrinkView.applyDrinkSelection((SwitchDrinkView) this.target, null, 1);
                return;
            default:
                // Any other type reaches throw null, which raises a NullPointerException.
                throw null;
        }
    }
}
