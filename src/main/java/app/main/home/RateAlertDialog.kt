/*
 * Builds the rate dialog around a baby animation and two text actions handled by
 * RateAlertClickListener. BabyLottieDismissListener cancels the animation on dismiss, and an
 * analytics event is logged on each creation.
 */
package app.main.home

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.base.BaseDialog
import app.remind.RateAlertClickListener
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import com.umeng.analytics.MobclickAgent

class RateAlertDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.alert_rate_2)
        // The animation JSON and its image folder are loaded from assets before playback starts
        // below.
        this.findViewById<LottieView>(R.id.babyLottieView).loadPathWithTag(
            "lottie/waterbaby_cute/waterbaby_cute.json",
            "lottie/waterbaby_cute/images",
        )
        this.findViewById<LottieView>(R.id.babyLottieView).useHardwareRender()
        this.findViewById<LottieView>(R.id.babyLottieView).playAnimation(-1)
        this.setOnDismissListener(BabyLottieDismissListener(this))
        // 0 marks the five-star action and 1 the complaint action; the shared listener tells them
        // apart by this number.
        this.findViewById<TextView>(R.id.give5StarTextView).setOnClickListener(RateAlertClickListener(0, this))
        this.findViewById<TextView>(R.id.complaintTextView).setOnClickListener(RateAlertClickListener(1, this))
        // Logged with event id rate_alert and value viewed each time onCreate runs.
        MobclickAgent.onEvent(this.context, "rate_alert", "viewed")
    }
}
