/*
 * Handles the weight reminder settings panel. Mode 0 saves the picked time and the switch state,
 * then hides the panel, while modes 1 and 2 hide it without saving. Each value is written to a
 * multi-process MMKV store and followed by a content-change notification on a URI built from the
 * provider root, the store id and the key. The switch is then set again from the stored flag
 * before the panel hides.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.prinotec.cnframework.mmkv.HBMMKVProvider;
import com.prinotec.waterpal.R;
import com.prinotec.waterpal.main.weight.view.WeightReminderSettingView;
import com.tencent.mmkv.MMKV;

import app.base.AppContextHolder;
import app.storage.KeyValueStore;
import kotlin.jvm.internal.Intrinsics;

public final class WeightReminderSettingClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public WeightReminderSettingClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode2 = this.mode;
        if (mode2 != 0) {
            if (mode2 == 1) {
                ((WeightReminderSettingView) this.target).hide(null);
            } else if (mode2 == 2) {
                ((WeightReminderSettingView) this.target).hide(null);
            } else {
                // Any other mode throws a NullPointerException.
                throw null;
            }
        } else {
            // Hour and minute are read as plain ints from the two pickers; their allowed ranges
            // come from how the pickers are set up.
            int value = ((NumberPickerView) ((WeightReminderSettingView) this.target).findViewById(R.id.hourNumberPicker)).getValue();
            int value2 = ((NumberPickerView) ((WeightReminderSettingView) this.target).findViewById(R.id.minuteNumberPicker)).getValue();
            // picked hour and minute as milliseconds since midnight
            long j2 = value2 * 60 * 1000 + value * 60 * 60 * 1000;
            // Example: hour 8 and minute 30 give 30*60000 + 8*3600000 = 1800000 + 28800000 =
            // 30600000 ms. The product is computed in int, and even 23:59 gives only 86340000,
            // well within range.
            Intrinsics.checkParameterIsNotNull("MMKV_WEIGHT_REMINDER_TIME", "key");
            // Mode 2 is MMKV.MULTI_PROCESS_MODE, so other processes that open the same store id
            // see this write.
            MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", 2);
            Intrinsics.checkExpressionValueIsNotNull(mmkvWithID, "MMKV.mmkvWithID(HBMMKV_F… MMKV.MULTI_PROCESS_MODE)");
            mmkvWithID.putLong("MMKV_WEIGHT_REMINDER_TIME", j2);
            Context appContext = AppContextHolder.getAppContext();
            Intrinsics.checkParameterIsNotNull(appContext, "context");
            Intrinsics.checkParameterIsNotNull("MMKV_WEIGHT_REMINDER_TIME", "key");
            // The URI ends in the store id and key, so an observer can tell which setting changed;
            // the write comes first, so observers that react read the new value.
            appContext.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(appContext) + "/hbmmkv_file_default/" + "MMKV_WEIGHT_REMINDER_TIME"), null);
            SwitchCompat switchCompat = (SwitchCompat) ((WeightReminderSettingView) this.target).findViewById(R.id.switchButton);
            Intrinsics.checkExpressionValueIsNotNull(switchCompat, "switchButton");
            // The switch state is saved exactly as the user left it.
            boolean isChecked = switchCompat.isChecked();
            Intrinsics.checkParameterIsNotNull("MMKV_WEIGHT_REMINDER_ENABLED", "key");
            MMKV mmkvWithID2 = MMKV.mmkvWithID("hbmmkv_file_default", 2);
            Intrinsics.checkExpressionValueIsNotNull(mmkvWithID2, "MMKV.mmkvWithID(HBMMKV_F… MMKV.MULTI_PROCESS_MODE)");
            mmkvWithID2.putBoolean("MMKV_WEIGHT_REMINDER_ENABLED", isChecked);
            Context appContext2 = AppContextHolder.getAppContext();
            Intrinsics.checkParameterIsNotNull(appContext2, "context");
            Intrinsics.checkParameterIsNotNull("MMKV_WEIGHT_REMINDER_ENABLED", "key");
            // Same notification as for the time, now for the enabled flag.
            appContext2.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(appContext2) + "/hbmmkv_file_default/" + "MMKV_WEIGHT_REMINDER_ENABLED"), null);
            SwitchCompat switchCompat2 = (SwitchCompat) ((WeightReminderSettingView) this.target).findViewById(R.id.switchButton);
            Intrinsics.checkExpressionValueIsNotNull(switchCompat2, "switchButton");
            // The switch is set from KeyValueStore's reading of the same key, falling back to
            // false when no value is found.
            switchCompat2.setChecked(KeyValueStore.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false));
            ((WeightReminderSettingView) this.target).hide(null);
        }
    }
}
