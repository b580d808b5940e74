/*
 * Handles the three buttons of the intake-goal dialog, chosen by mode. Mode 0 resets the seek bar
 * and labels to the default target without saving, mode 1 closes the dialog without saving, and
 * mode 2 saves the seek bar's value as the drink target. Saving turns the seek bar position into a
 * stored target in one of two ways, picked by the dialog's mode, then refreshes the owning Me
 * screen, dismisses the dialog and logs the new target. The host must be an IntakeGoalDialog, and
 * a null seek bar or label makes any branch throw a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.drink.store.DrinkSettings;
import app.drink.store.UnitFormat;
import app.me.IntakeGoalState;
import app.me.MeFragment;
import app.pet.restore.IntakeGoalDialog;
import com.warkiz.widget.IndicatorSeekBar;
import kotlin.jvm.internal.Intrinsics;

public final class IntakeGoalClickListener implements View.OnClickListener {
    /**
     * Picks the button behaviour: 0 resets, 1 cancels and 2 saves. Any other value throws on
     * click.
     */
    public final int mode;
    public final Object host;

    public IntakeGoalClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                ((IntakeGoalDialog) this.host).dismiss();
                return;
            } else if (i != 2) {
                throw null;
            } else if (IntakeGoalDialog.getMode((IntakeGoalDialog) this.host) == 104) {
                // In this mode the seek bar counts steps of 50 starting at 800
                IntakeGoalDialog intakeGoalDialog = (IntakeGoalDialog) this.host;
                IndicatorSeekBar seekBar = IntakeGoalDialog.getSeekBar(intakeGoalDialog);
                if (seekBar != null) {
                    float progressFloat = seekBar.getProgressFloat();
                    DrinkSettings drinkSettings = DrinkSettings.INSTANCE;
                    float defaultTarget = DrinkSettings.getDefaultDrinkTarget();
                    float min = 800;
                    float step = 50;
                    int pendingValue;
                    // The float progress is compared with the default target's position, so a
                    // default of 2000 sits at (2000 - 800) / 50 = 24. At that position the float
                    // progress is used and elsewhere the integer progress, and both map back
                    // through p * 50 + 800, so 24 becomes 2000.
                    if (progressFloat == (defaultTarget - min) / step) {
                        IndicatorSeekBar seekBar2 = IntakeGoalDialog.getSeekBar((IntakeGoalDialog) this.host);
                        if (seekBar2 != null) {
                            pendingValue = Math.round(seekBar2.getProgressFloat() * step + min);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        IndicatorSeekBar seekBar3 = IntakeGoalDialog.getSeekBar((IntakeGoalDialog) this.host);
                        if (seekBar3 != null) {
                            pendingValue = Math.round(seekBar3.getProgress() * step + min);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                    // The result is stored on the dialog first and then read back from it, so the
                    // saved target and the dialog's pending value agree.
                    IntakeGoalDialog.setPendingValue(intakeGoalDialog, pendingValue);
                    DrinkSettings drinkSettings2 = DrinkSettings.INSTANCE;
                    DrinkSettings.setDrinkTarget(IntakeGoalDialog.getPendingValue((IntakeGoalDialog) this.host));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                IntakeGoalDialog intakeGoalDialog3 = (IntakeGoalDialog) this.host;
                IndicatorSeekBar seekBar4 = IntakeGoalDialog.getSeekBar(intakeGoalDialog3);
                if (seekBar4 != null) {
                    // The float position is kept on the dialog as pending ounces, then divided by
                    // 0.0341647 and rounded to get the stored target. A position of 68 gives 68 /
                    // 0.0341647 ≈ 1990.36, which is stored as 1990.
                    IntakeGoalDialog.setPendingOunces(intakeGoalDialog3, seekBar4.getProgressFloat());
                    DrinkSettings drinkSettings3 = DrinkSettings.INSTANCE;
                    // Convert the displayed value back to the stored unit
                    DrinkSettings.setDrinkTarget(Math.round(seekBar4.getProgressFloat() / 0.0341647f));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // The Me screen is refreshed before the dialog is dismissed. The event below reads the
            // target back from DrinkSettings rather than from the seek bar.
            MeFragment.refreshIntakeGoal(((IntakeGoalState) IntakeGoalDialog.getState((IntakeGoalDialog) this.host)).owner.fragment);
            ((IntakeGoalDialog) this.host).dismiss();
            Context context = ((IntakeGoalDialog) this.host).getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            DrinkSettings drinkSettings4 = DrinkSettings.INSTANCE;
            AnalyticsTracker.trackEvent(context, "setting", "intake_goal_changed", String.valueOf(DrinkSettings.getDrinkTarget()));
        } else {
            DrinkSettings drinkSettings5 = DrinkSettings.INSTANCE;
            // Reset only moves the seek bar and rewrites the value and unit labels; DrinkSettings
            // is not written until the save button is pressed.
            float defaultTarget2 = DrinkSettings.getDefaultDrinkTarget();
            if (IntakeGoalDialog.getMode((IntakeGoalDialog) this.host) == 104) {
                IndicatorSeekBar seekBar5 = IntakeGoalDialog.getSeekBar((IntakeGoalDialog) this.host);
                if (seekBar5 != null) {
                    // This uses the same mapping as the save path, so a default of 2000 sets
                    // progress to (2000 - 800) / 50 = 24.
                    seekBar5.setProgress((defaultTarget2 - 800) / 50);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                IndicatorSeekBar seekBar6 = IntakeGoalDialog.getSeekBar((IntakeGoalDialog) this.host);
                if (seekBar6 != null) {
                    // Outside mode 104 the seek bar holds the display volume, so the default is
                    // converted with UnitFormat.toDisplayVolume before it is set.
                    seekBar6.setProgress(UnitFormat.toDisplayVolume(defaultTarget2));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            TextView valueView = IntakeGoalDialog.getValueView((IntakeGoalDialog) this.host);
            if (valueView != null) {
                valueView.setText(UnitFormat.formatVolumeNumber(defaultTarget2));
                TextView unitView = IntakeGoalDialog.getUnitView((IntakeGoalDialog) this.host);
                if (unitView != null) {
                    Context context2 = ((IntakeGoalDialog) this.host).getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context2, "context");
                    unitView.setText(UnitFormat.getVolumeUnit(context2));
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
