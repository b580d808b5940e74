/*
 * Dialog callback for the reminder sound settings that asks for storage permission when it is
 * needed. Types 0 and 1 both reach the activity through
 * SystemSoundItemClickListener.getActivity(). On API 23 and above, they call
 * requestStoragePermission only when hasStoragePermission returns false. The dialog argument is
 * not read, and the function returns Unit.
 */
package unnamed;

import android.os.Build;

import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity;

import app.remind.alarm.ui.SystemSoundItemClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RemindSoundDialogListener extends Lambda implements Function1 {
    // Selects which of the shared dialog actions this instance runs.
    public final int type;
    public final Object target;

    public RemindSoundDialogListener(int i2, Object obj) {
        // super(1) gives the Kotlin runtime the lambda's arity, which matches Function1.
        super(1);
        this.type = i2;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object dialogInterface) {
        int i2 = this.type;
        if (i2 != 0) {
            if (i2 == 1) {
                // The SDK check runs first, so the permission methods are only reached on API 23
                // and above.
                if (Build.VERSION.SDK_INT >= 23 && !((SystemSoundItemClickListener) this.target).getActivity().hasStoragePermission()) {
                    ((SystemSoundItemClickListener) this.target).getActivity().requestStoragePermission();
                }
                return Unit.INSTANCE;
            }
            // Any other type reaches throw null, which raises a NullPointerException.
            throw null;
        }
        if (Build.VERSION.SDK_INT >= 23 && !((SystemSoundItemClickListener) this.target).getActivity().hasStoragePermission()) {
            ((SystemSoundItemClickListener) this.target).getActivity().requestStoragePermission();
        }
        return Unit.INSTANCE;
    }
}
