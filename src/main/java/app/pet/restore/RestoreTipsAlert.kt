/*
 * Full-width dialog that asks whether to restore data, showing a looping animation and two
 * buttons. Restore and cancel share one click listener type, told apart by codes 0 and 1. Each
 * time the dialog is created it logs an analytics event.
 */
package app.pet.restore

import android.content.Context
import android.os.Bundle
import app.base.BaseDialog
import app.analytics.AnalyticsTracker
import unnamed.RestoreAlertClickListener
import com.prinotec.waterpal.R
import kotlinx.android.synthetic.main.restore_tips_alert_layout.*

class RestoreTipsAlert(context: Context): BaseDialog(context) {
    interface TipsListener

    var listener: TipsListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attributes = window?.attributes
        attributes?.apply {
            // Width is set to the screen's pixel width; the attributes are written back so the
            // window applies them.
            width = context.resources.displayMetrics.widthPixels
        }
        window?.attributes = attributes
        // Set before any synthetic view lookup below.
        setContentView(R.layout.restore_tips_alert_layout)
        babyLottieView.loadPathWithTag("lottie/waterbaby_doctor/waterbaby_doctor.json", "lottie/waterbaby_doctor/images")
        babyLottieView.useHardwareRender()
        babyLottieView.playAnimation(-1)

        restoreButton.setOnClickListener(RestoreAlertClickListener(0, this))

        cancelButton.setOnClickListener(RestoreAlertClickListener(1, this))

        AnalyticsTracker.trackEvent(context, "setting", "data", "restore_tips_alert_show")
    }
}
