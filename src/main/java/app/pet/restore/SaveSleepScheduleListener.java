/*
 * Save-button handler for the sleep-schedule dialog. It reads the four pickers and turns the wake
 * and sleep times into milliseconds since midnight. For each time that differs from the stored
 * value, it writes the new value to the MMKV default file, syncs that key and runs
 * ScheduleUpdater.update(). It then closes the dialog. If a time is unchanged, nothing is written
 * or updated for it.
 */
package app.pet.restore;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;

import com.tencent.mmkv.MMKV;

import app.drink.store.DrinkRepository;
import app.network.api.ScheduleUpdater;
import app.base.AppContextHolder;
import app.storage.KeyValueStore;

public class SaveSleepScheduleListener implements View.OnClickListener {
	public final SleepScheduleDialog dialog;

	public SaveSleepScheduleListener(final SleepScheduleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		int wakeHour = SleepScheduleDialog.getWakeHourPicker(this.dialog).getValue() + 0;
		int wakeMinute = SleepScheduleDialog.getWakeMinutePicker(this.dialog).getValue();
		int sleepHour = SleepScheduleDialog.getSleepHourPicker(this.dialog).getValue() + 0;
		int sleepMinute = SleepScheduleDialog.getSleepMinutePicker(this.dialog).getValue();
		// times are stored in milliseconds since midnight
		long wakeUpTime = wakeMinute * 60 * 1000L + wakeHour * 60 * 60 * 1000L;
		// The stored value defaults to 28800000 (8 × 3600000, i.e. 08:00), so picking 08:00 with
		// nothing stored writes nothing; 07:30 gives 30 × 60000 + 7 × 3600000 = 27000000 and is
		// saved.
		if (wakeUpTime != KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L)) {
			MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
			mmkv.putLong("MMKV_WAKE_UP_TIME", wakeUpTime);
			Context context = AppContextHolder.getContext();
			ContentResolver contentResolver = context.getContentResolver();
			KeyValueStore.sync(context, "MMKV_WAKE_UP_TIME");
			// Only a changed wake time refreshes the water stats; the sleep-time branch below
			// skips this step.
			DrinkRepository.WaterStats.refresh();
			ScheduleUpdater instance = ScheduleUpdater.INSTANCE;
			ScheduleUpdater.update();
		}

		// Same conversion as the wake time, compared against a default of 79200000 (22 × 3600000,
		// i.e. 22:00).
		long sleepTime = sleepMinute * 60 * 1000L + sleepHour * 60 * 60 * 1000L;
		if (sleepTime != KeyValueStore.getLong("MMKV_SLEEP_TIME", 79200000L)) {
			MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
			mmkv.putLong("MMKV_SLEEP_TIME", sleepTime);
			Context context = AppContextHolder.getContext();
			ContentResolver contentResolver = context.getContentResolver();
			KeyValueStore.sync(context, "MMKV_SLEEP_TIME");
			ScheduleUpdater instance = ScheduleUpdater.INSTANCE;
			ScheduleUpdater.update();
		}

		// Dismisses whether or not either time changed.
		this.dialog.dismiss();
	}
}
