/*
 * Kotlin one-argument function used as a dialog callback that makes sure the drink sound settings
 * activity has storage permission. Types 0 and 1 run the same check: on API 23 and later, if the
 * host activity lacks the permission, it asks for it. The dialog argument is never read, and the
 * function returns Unit.
 */
package unnamed;

import android.os.Build;

import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity;

import app.core.hydration.main.me.setting.SoundSettingHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DrinkSoundDialogListener extends Lambda implements Function1 {
    // Selects which of the shared dialog actions this instance runs.
    public final int type;
    public final Object target;

    public DrinkSoundDialogListener(int i2, Object obj) {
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
                // Runtime permission requests only exist from API 23, so on older systems nothing
                // is checked or asked.
                if (Build.VERSION.SDK_INT >= 23 && !DrinkSoundSettingActivity.hasStoragePermission(((SoundSettingHost) this.target).activity)) {
                    DrinkSoundSettingActivity.requestStoragePermission(((SoundSettingHost) this.target).activity);
                }
                return Unit.INSTANCE;
            }
            // Any other type reaches throw null, which raises a NullPointerException.
            throw null;
        }
        if (Build.VERSION.SDK_INT >= 23 && !DrinkSoundSettingActivity.hasStoragePermission(((SoundSettingHost) this.target).activity)) {
            DrinkSoundSettingActivity.requestStoragePermission(((SoundSettingHost) this.target).activity);
        }
        return Unit.INSTANCE;
    }
}
