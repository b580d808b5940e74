/*
 * Cancel-button handler that dismisses the value picker dialog without calling its callback, so no
 * value is reported.
 */
package app.pet.restore;

import android.view.View;

public class ValueDialogCancelListener implements View.OnClickListener {
	public final ValuePickerDialog dialog;

	public ValueDialogCancelListener(final ValuePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
