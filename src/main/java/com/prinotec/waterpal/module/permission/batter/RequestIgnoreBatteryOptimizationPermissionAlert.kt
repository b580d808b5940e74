/*
 * Shows a non-cancelable dialog that asks the user to exempt the app from battery optimization.
 * onCreate fills the layout, wires the close and allow buttons, puts the app name into the
 * description, and then starts the animation through showLottieView. The allow button hands the
 * request to PermissionUtils and dismisses the dialog.
 */
package com.prinotec.waterpal.module.permission.batter

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.cnframework.HBActivity
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.module.permission.PermissionUtils

class RequestIgnoreBatteryOptimizationPermissionAlert(activity: HBActivity) :
    HBAlertDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_request_ignore_battery_optimization_permission)
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back press and outside taps do nothing, so the dialog closes only through the close
        // image or the allow button.
        setCancelable(false)

        findViewById<AppCompatImageView>(R.id.closeImage).setOnClickListener {
            dismiss()
        }

        // Sets the animation JSON and its image folder before showLottieView starts playback.
        findViewById<LottieView>(R.id.lottieView).setLottiePath("lottie/notification_drop/notification_drop_small.json","lottie/notification_drop/images")

        findViewById<LottieView>(R.id.lottieView).useHardwareAcceleration()

        findViewById<AppCompatButton>(R.id.allowButton).setOnClickListener {
            PermissionUtils.requestIgnoreBatteryOptimizationPermission(context)
            dismiss()
        }

        // The description string takes the app name as its format argument.
        findViewById<AppCompatTextView>(R.id.desc).text =
            context.getString(
                R.string.request_ignore_battery_optimization_permission_shut_off_desc,
                context.getString(R.string.app_name)
            )

        //播放动画
        showLottieView()
    }
    private fun showLottieView() {
        findViewById<LottieView>(R.id.lottieView).showLottieView(0)
        // The listener clears itself on the first end, so this code schedules one replay, 1000 ms
        // after the first run finishes.
        findViewById<LottieView>(R.id.lottieView).setListener(object:LottieView.LottieViewListener{
            override fun onAnimationEnd() {
                findViewById<LottieView>(R.id.lottieView).setListener(null)
                findViewById<LottieView>(R.id.lottieView).postDelayed({
                    findViewById<LottieView>(R.id.lottieView).showLottieView(0)
                },1000)
            }

        })
    }
}
