/*
 * Dialog with four wheel pickers for the wake and sleep hour and minute. onCreate loads both
 * stored times (milliseconds since midnight), splits each into hour and minute, fills the pickers
 * with zero-padded labels and selects the split values. It wires the wake-hour picker to
 * WakeHourChangeListener, the save button to SaveSleepScheduleListener and the close button to
 * DismissDialogListener. The picker fields stay null until onCreate has run, and the static
 * getters let those listeners read them.
 */
package app.pet.restore;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

import app.base.AppContextHolder;
import app.storage.KeyValueStore;

public class SleepScheduleDialog extends AlertDialog {
    public NumberPickerView wakeHourPicker;
    public NumberPickerView sleepHourPicker;
    public NumberPickerView wakeMinutePicker;
    public NumberPickerView sleepMinutePicker;

    public SleepScheduleDialog(@NonNull final Context context) {
        super(context);
        // The dialog does not close when the user touches outside it.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_sleep_schedule);
        // stored times are milliseconds since midnight
        long wakeUpTime = KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L);
        int wakeHour;
        int wakeMinute;
        // A stored -1 falls back to 13:00. Otherwise, for example, 27000000 gives hour 27000000 /
        // 3600000 = 7 and minute (27000000 % 3600000) / 60000 = 30. When nothing is stored, the
        // default 28800000 gives 08:00.
        if (wakeUpTime != -1L) {
            wakeHour = (int)(wakeUpTime / 3600000L);
            wakeMinute = (int)(wakeUpTime % 3600000L / 60000L);
        } else {
            wakeHour = 13;
            wakeMinute = 0;
        }

        // The 14:00 fallback applies only when the stored sleep time is -1; when nothing is
        // stored, the default 79200000 splits into 22:00.
        int sleepHour = 14;
        int sleepMinute = 0;
        long sleepTime = KeyValueStore.getLong("MMKV_SLEEP_TIME", 79200000L);
        if (sleepTime != -1L) {
            sleepHour = (int)(sleepTime / 3600000L);
            sleepMinute = (int)(sleepTime % 3600000L / 60000L);
        }

        Typeface typeface = ResourcesCompat.getFont(AppContextHolder.getContext(), R.font.rubik_medium);
        List<String> hourList = new ArrayList<>();

        // Builds the labels 00 to 23 so that picker value i shows hour i, which lets the hour be
        // used directly as the picker value.
        for (int hour = 0; hour <= 23; ++hour) {
            hourList.add(String.format("%02d", hour));
        }

        String[] hours = hourList.toArray(new String[hourList.size()]);
        this.wakeHourPicker = (NumberPickerView)this.findViewById(R.id.picker_wake_hour);
        this.wakeHourPicker.setContentTextTypeface(typeface);
        this.wakeHourPicker.setWrapSelectorWheel(true);
        this.wakeHourPicker.setDisplayedValues(hours);
        this.wakeHourPicker.setMinValue(0);
        this.wakeHourPicker.setMaxValue(hours.length - 1);
        // Picker values 0 to 23 index the hour labels directly, so the split hour is selected as
        // is.
        this.wakeHourPicker.setValue(wakeHour - 0);
        // Only the wake-hour picker gets a change listener; the other three pickers are read only
        // when save is tapped.
        this.wakeHourPicker.setOnValueChangedListener(new WakeHourChangeListener(this));
        this.sleepHourPicker = (NumberPickerView)this.findViewById(R.id.picker_sleep_hour);
        this.sleepHourPicker.setContentTextTypeface(typeface);
        this.sleepHourPicker.setWrapSelectorWheel(true);
        this.sleepHourPicker.setDisplayedValues(hours);
        this.sleepHourPicker.setMinValue(0);
        this.sleepHourPicker.setMaxValue(hours.length - 1);
        this.sleepHourPicker.setValue(sleepHour - 0);
        List<String> minuteList = new ArrayList<>();

        // Builds the labels 00 to 59, shared by both minute pickers so that value and minute
        // match.
        for (int minute = 0; minute <= 59; ++minute) {
            minuteList.add(String.format("%02d", minute));
        }

        String[] minutes = minuteList.toArray(new String[minuteList.size()]);
        this.wakeMinutePicker = (NumberPickerView)this.findViewById(R.id.picker_wake_minute);
        this.wakeMinutePicker.setContentTextTypeface(typeface);
        this.wakeMinutePicker.setWrapSelectorWheel(true);
        this.wakeMinutePicker.setDisplayedValues(minutes);
        this.wakeMinutePicker.setMinValue(0);
        this.wakeMinutePicker.setMaxValue(minutes.length - 1);
        this.wakeMinutePicker.setValue(wakeMinute);
        this.sleepMinutePicker = (NumberPickerView)this.findViewById(R.id.picker_sleep_minute);
        this.sleepMinutePicker.setContentTextTypeface(typeface);
        this.sleepMinutePicker.setWrapSelectorWheel(true);
        this.sleepMinutePicker.setDisplayedValues(minutes);
        this.sleepMinutePicker.setMinValue(0);
        this.sleepMinutePicker.setMaxValue(minutes.length - 1);
        this.sleepMinutePicker.setValue(sleepMinute);
        ((Button)this.findViewById(R.id.save_button)).setOnClickListener(new SaveSleepScheduleListener(this));
        // The close button only dismisses the dialog, so picker edits are dropped unless save was
        // tapped.
        this.findViewById(R.id.close_button).setOnClickListener(new DismissDialogListener(this));
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Static accessors used by the listener classes; each returns null if called before onCreate
     * has run.
     */
    public static final NumberPickerView getWakeHourPicker(final SleepScheduleDialog dialog) {
        return dialog.wakeHourPicker;
    }

    public static final NumberPickerView getSleepHourPicker(final SleepScheduleDialog dialog) {
        return dialog.sleepHourPicker;
    }

    public static final NumberPickerView getWakeMinutePicker(final SleepScheduleDialog dialog) {
        return dialog.wakeMinutePicker;
    }

    public static final NumberPickerView getSleepMinutePicker(final SleepScheduleDialog dialog) {
        return dialog.sleepMinutePicker;
    }
}
