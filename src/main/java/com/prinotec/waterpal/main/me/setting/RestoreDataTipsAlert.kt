/*
 * Shows a full-width confirmation dialog with a looping animation and buttons to restore or to
 * cancel. Pressing restore calls the registered listener and then dismisses the dialog. Pressing
 * cancel only dismisses it. Showing the dialog and pressing either button each log their own
 * analytics event.
 */
package com.prinotec.waterpal.main.me.setting

import android.content.Context
import android.os.Bundle

import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import app.util.DisplayUtils

import kotlinx.android.synthetic.main.alert_restore_data_tips.*

/**
 * 恢复数据提醒Alert
 */
class RestoreDataTipsAlert(context: Context) : HBAlertDialog(context) {

    // Callback for the restore button; the owner of the dialog decides what restoring does.
    interface  OnClickedListener {
        fun onClicked()
    }

    // When this is null, the restore button only dismisses the dialog and logs the event.
    private var listener: OnClickedListener? = null

    companion object {
        const val TAG = "RestoreDataTipsAlert"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes = window?.attributes?.apply {
            width = DisplayUtils.getScreenWidth(context)
        }
        setContentView(R.layout.alert_restore_data_tips)

        babyLottieView.loadPathWithTag(
            "lottie/waterbaby_doctor/waterbaby_doctor.json",
            "lottie/waterbaby_doctor/images"
        )
        babyLottieView.useHardwareRender()
        babyLottieView.playAnimation(repeatCount = -1)

        // The listener runs before dismiss, so its work starts while the dialog is still on
        // screen.
        restoreButton.setOnClickListener {
            listener?.onClicked()
            dismiss()
            HBAnalytics.logEvent(context, "setting", "data", "restore_alert_clicked_restore")
        }

        cancelButton.setOnClickListener {
            dismiss()
            HBAnalytics.logEvent(context, "setting", "data", "restore_alert_clicked_cancel")
        }
        HBAnalytics.logEvent(context, "setting", "data", "restore_tips_alert_show")
    }

    // The field is read at tap time, so the listener can be set before or after the dialog is
    // shown; passing null clears it.
    fun setOnCLickedListener(listener: OnClickedListener?) {
        this.listener = listener
    }

}
