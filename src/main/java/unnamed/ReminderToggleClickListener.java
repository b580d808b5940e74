/*
 * Turns the further-reminder setting on or off from a FurtherRemindDialog. Mode 0 writes true,
 * mode 1 writes false, and any other mode throws a NullPointerException. Both paths open the
 * shared MMKV file in multi-process mode, write the flag, notify the content URI built from the
 * provider's prefix, the file name and the key, and then dismiss the dialog.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.base.AppContextHolder;
import app.main.home.FurtherRemindDialog;
import com.prinotec.cnframework.mmkv.HBMMKVProvider;
import com.tencent.mmkv.MMKV;
import kotlin.jvm.internal.Intrinsics;

public final class ReminderToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public ReminderToggleClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                Intrinsics.checkParameterIsNotNull("MMKV_FURTHER_REMINDER_ENABLE", "key");
                MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                Intrinsics.checkExpressionValueIsNotNull(mmkv, "MMKV.mmkvWithID(HBMMKV_F\u2026 MMKV.MULTI_PROCESS_MODE)");
                // The value is written before the notification is sent, so anything observing the
                // URI reads false when it reacts.
                mmkv.putBoolean("MMKV_FURTHER_REMINDER_ENABLE", false);
                Context context = AppContextHolder.getContext();
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull("MMKV_FURTHER_REMINDER_ENABLE", "key");
                // Tell other processes that the value changed
                context.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getContentUriPrefix(context) + "/hbmmkv_file_default/MMKV_FURTHER_REMINDER_ENABLE"), null);
                ((FurtherRemindDialog) this.host).dismiss();
                return;
            }
            throw null;
        }
        Intrinsics.checkParameterIsNotNull("MMKV_FURTHER_REMINDER_ENABLE", "key");
        MMKV mmkv2 = MMKV.mmkvWithID("hbmmkv_file_default", 2);
        Intrinsics.checkExpressionValueIsNotNull(mmkv2, "MMKV.mmkvWithID(HBMMKV_F\u2026 MMKV.MULTI_PROCESS_MODE)");
        // Same sequence as mode 1 but with true. The URI is HBMMKVProvider's prefix for this
        // context followed by the file name and then the key.
        mmkv2.putBoolean("MMKV_FURTHER_REMINDER_ENABLE", true);
        Context context2 = AppContextHolder.getContext();
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull("MMKV_FURTHER_REMINDER_ENABLE", "key");
        context2.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getContentUriPrefix(context2) + "/hbmmkv_file_default/MMKV_FURTHER_REMINDER_ENABLE"), null);
        ((FurtherRemindDialog) this.host).dismiss();
    }
}
