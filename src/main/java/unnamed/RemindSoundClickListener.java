/*
 * Handles the two buttons of the reminder sound settings. Mode 0 saves the chosen sound and then
 * finishes the activity, so the save runs before the screen closes. Mode 1 asks for storage
 * permission.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity;

public final class RemindSoundClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public RemindSoundClickListener(int i, Object obj) {
        this.mode = i;
        this.host = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                // Runtime permissions exist from API 23, so on older devices the click does
                // nothing.
                if (Build.VERSION.SDK_INT >= 23) {
                    ((RemindSoundSettingActivity) this.host).requestStoragePermission();
                    return;
                }
                return;
            }
            throw null;
        }
        ((RemindSoundSettingActivity) this.host).saveSoundSelection();
        ((RemindSoundSettingActivity) this.host).finish();
    }
}
