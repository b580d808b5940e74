/*
 * Click handler that closes the sleep-schedule dialog it was built with; nothing from the pickers
 * is saved.
 */
package app.pet.restore;

import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
	public final SleepScheduleDialog dialog;

	public DismissDialogListener(final SleepScheduleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
	}
}
