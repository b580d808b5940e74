/*
 * Rating dialog with a looping mascot animation and two actions. One opens the app market, the
 * other opens the feedback screen, and each click is logged. Each button dismisses the dialog, and
 * the dismiss listener stops the animation however the dialog closes.
 */
package com.prinotec.waterpal.main.home

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.utils.HBMarketUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.SingleTopIntent
import com.prinotec.waterpal.common.view.LottieView
import com.prinotec.waterpal.main.me.FeedbackActivity
import com.prinotec.waterpal.request.RequestManager

class RateAlert(context: Context) : HBAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_rate)
        // The animation JSON and its image folder are loaded from assets before rendering and
        // playback are configured.
        findViewById<LottieView>(R.id.babyLottieView)
            .loadPathWithTag("lottie/waterbaby_cute/waterbaby_cute.json", "lottie/waterbaby_cute/images")
        findViewById<LottieView>(R.id.babyLottieView).useHardwareRender()
        findViewById<LottieView>(R.id.babyLottieView).playAnimation(-1)
        
        // Stopping the animation on dismiss covers the buttons, the back key and outside touches
        // alike.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                findViewById<LottieView>(R.id.babyLottieView).cancelAnimation()
            }
        })
        
        findViewById<TextView>(R.id.give5StarTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the market listing with the request channel id, passing the no-market
                // string along with it.
                HBMarketUtil.gotoMarket(context, RequestManager.channelId, context.getString(R.string.no_market))
                dismiss()
                // The event is logged after dismiss, using the dialog's context.
                HBAnalytics.logEvent(context, "rate_alert", "give_5_star_clicked")
            }
        })

        findViewById<TextView>(R.id.complaintTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the feedback screen through a SingleTopIntent.
                context.startActivity(SingleTopIntent(context, FeedbackActivity::class.java))
                dismiss()
                HBAnalytics.logEvent(context, "rate_alert", "feedback_clicked")
            }
        })
    }
}
