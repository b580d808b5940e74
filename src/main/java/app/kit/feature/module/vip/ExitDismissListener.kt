package app.kit.feature.module.vip

import android.content.DialogInterface
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

/** Stops the exit dialog's endless water-baby animation when the dialog goes away. */
class ExitDismissListener(private val dialog: RemoveAdsActivity.ExitDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        // ?. skips when the view is absent; any dismiss stops the animation.
        dialog.findViewById<LottieView>(R.id.babyLottieView)?.cancelAnimation()
    }
}
