/*
 * Builds a dialog that can't be cancelled. Its close image and allow button share
 * BatteryOptimizationDialogClickListener, with cases 0 and 1. The description is formatted with
 * the app name. A Lottie animation plays on open, and LottieCompletionListener with
 * LottieStartTask schedules a replay one second after the first run ends.
 */
package app.permission.battery.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import app.ui.BaseActivity
import app.base.BaseDialog
import unnamed.BatteryOptimizationDialogClickListener

class BatteryPermissionDialog(activity: BaseActivity) : BaseDialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558592)
        // Replaces the theme's window background with a transparent one, so only the layout's own
        // drawing shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Back presses and outside touches cannot dismiss the dialog, so it stays until code
        // dismisses it.
        setCancelable(false)

        findViewById<AppCompatImageView>(R.id.closeImage).setOnClickListener(BatteryOptimizationDialogClickListener(0, this))

        findViewById<LottieView>(R.id.lottieView).loadPathWithTag("lottie/notification_drop/notification_drop_small.json", "lottie/notification_drop/images")
        findViewById<LottieView>(R.id.lottieView).useHardwareRender()

        findViewById<AppCompatButton>(R.id.allowButton).setOnClickListener(BatteryOptimizationDialogClickListener(1, this))

        findViewById<AppCompatTextView>(R.id.desc).text = context.getString(2131886747, context.getString(com.prinotec.waterpal.R.string.app_name))

        findViewById<LottieView>(R.id.lottieView).playAnimation(0)
        // The listener is attached after playback starts. When the first run ends, it detaches
        // itself and posts the delayed replay.
        findViewById<LottieView>(R.id.lottieView).setListener(LottieCompletionListener(this))
    }
}
