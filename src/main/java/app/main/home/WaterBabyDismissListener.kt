/*
 * Cancels the congrats dialog's water-baby animation when the dialog is dismissed, so playback
 * stops once it closes.
 */
package app.main.home

import android.content.DialogInterface
import com.airbnb.lottie.LottieAnimationView
import com.prinotec.waterpal.R

class WaterBabyDismissListener(private val dialog: CongratsDialog) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        this.dialog.findViewById<LottieAnimationView>(R.id.waterBabyAnimView).cancelAnimation()
    }
}
