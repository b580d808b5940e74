/*
 * Listens to the wake-hour picker of SleepScheduleDialog and compares it with the sleep-hour
 * picker after every change.
 */
package app.pet.restore;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public class WakeHourChangeListener implements NumberPickerView.OnValueChangeListener {
	public final SleepScheduleDialog dialog;

	public WakeHourChangeListener(final SleepScheduleDialog dialog) {
		this.dialog = dialog;
	}

	// Keeps the sleep hour from being earlier than the wake hour
	@Override
	public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
		// Reads both pickers fresh instead of using newVal. Only when the wake hour is strictly
		// greater is the wake value passed to the sleep picker's e; equal hours leave it alone.
		if (SleepScheduleDialog.getWakeHourPicker(this.dialog).getValue() > SleepScheduleDialog.getSleepHourPicker(this.dialog).getValue()) {
			SleepScheduleDialog.getSleepHourPicker(this.dialog).e(SleepScheduleDialog.getWakeHourPicker(this.dialog).getValue());
		}
	}
}
