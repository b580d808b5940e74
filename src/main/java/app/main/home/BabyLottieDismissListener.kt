/*
 * Cancels the baby animation in the rate alert when that dialog is dismissed, so playback does not
 * carry on after it closes.
 */
package app.main.home

import android.content.DialogInterface
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView

class BabyLottieDismissListener(private val homeAlertDialog: RateAlertDialog) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        homeAlertDialog.findViewById<LottieView>(R.id.babyLottieView).cancelAnimation()
    }
}
