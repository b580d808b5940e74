/*
 * On click, finishes the activity when the premium flag is on; otherwise it shows the activity's
 * exit dialog.
 */
package app.removead.pay

import android.view.View
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

class CloseClickListener(private val activity: RemoveAdsActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (FeatureFlags.PremiumFlag.isEnabled) {
            activity.finish()
        } else {
            activity.showExitDialog()
        }
    }
}
