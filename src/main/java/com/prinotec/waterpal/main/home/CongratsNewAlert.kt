/*
 * Shows the same full-width congratulation dialog as the older variant, and adds monetization for
 * non-members: a remove-ads button, a throttled jump to RemoveAdsActivity when Got it is tapped,
 * and an express ad loaded into the ad container. Membership from IAPManager is checked when the
 * dialog is created and again on each Got it tap. The remove-ads button and the Got it redirect
 * both write MMKV_LAST_SHOW_REMOVE_ADS_ACTIVITY_TIME, so either one restarts the interval that
 * gates the next Got it redirect. The loaded ad is kept so the dismiss listener can release it
 * together with cancelling the animation.
 */
package com.prinotec.waterpal.main.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnadunion.adtype.express.HBExpressAdListener
import com.prinotec.cnadunion.adtype.express.HBExpressAdManager
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBDisplayUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.SingleTopIntent
import app.util.DisplayUtils
import com.prinotec.waterpal.module.removead.IAPManager
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

import kotlin.random.Random

class CongratsNewAlert(context: Context, val congratsAlertType: String) : HBAlertDialog(context) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class CongratsAlertType

    /**
     * Set only when an ad load succeeds. It stays null for members or after a failed load, which
     * the dismiss listener's safe call tolerates.
     */
    var expressAd: HBExpressAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attributes = window?.attributes
        attributes?.width =
            DisplayUtils.getScreenWidth(context)
        window?.attributes = attributes
        setContentView(R.layout.alert_congrats_new)

        val lottieViewFolders = arrayOf(
            "punch_in",
            "punch_in_2"
        )
        // The index is 0 or 1 because the upper bound is exclusive. Only 0 plays the background
        // animation, and the index also picks the asset folder, for example
        // lottie/punch_in/punch_in.json.
        val randomIndex = Random.nextInt(0, lottieViewFolders.size)
        if (randomIndex == 0) {
            findViewById<LottieAnimationView>(R.id.backgroundAnimView).playAnimation()
        }
        val randomLottieViewPath = lottieViewFolders[randomIndex]
        LottieCompositionFactory.fromAsset(
                context,
                "lottie/$randomLottieViewPath/$randomLottieViewPath.json"
            )
            .addListener { result ->
                if (result == null) {
                    return@addListener
                }
                findViewById<LottieAnimationView>(R.id.waterBabyAnimView).setComposition(
                        result
                    )
                findViewById<LottieAnimationView>(R.id.waterBabyAnimView).progress = 0f
                findViewById<LottieAnimationView>(R.id.waterBabyAnimView).imageAssetsFolder =
                    "lottie/$randomLottieViewPath/images"
                findViewById<LottieAnimationView>(R.id.waterBabyAnimView).playAnimation()
            }

        // Every type except record weight falls back to the hydration message.
        if (TextUtils.equals(congratsAlertType, CONGRATS_ALERT_TYPE_RECORD_WEIGHT)) {
            findViewById<AppCompatTextView>(R.id.desc).text =
                context.getString(R.string.well_done_stay_record_weight)
        } else {
            findViewById<AppCompatTextView>(R.id.desc).text =
                context.getString(R.string.well_done_stay_hydrated)
        }

        // A tip is picked at random from the string array each time the dialog is created.
        findViewById<AppCompatTextView>(R.id.congratsTips).text =
            context.resources.getStringArray(R.array.congrats_tips_array).random(Random)

        val gotItButton = findViewById<AppCompatButton>(R.id.gotItButton)
        gotItButton.setOnClickListener {
            // 距上次展示超过该间隔才再次打开去广告页
            if (!IAPManager.isMember()) {
                // A missing key yields 0, so on the first tap diff equals the current epoch
                // milliseconds. That exceeds the interval, so the page opens.
                val lastShowTime =
                    HBMMKV.getLong(
                        MMKV_LAST_SHOW_REMOVE_ADS_ACTIVITY_TIME,
                        0
                    )
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - lastShowTime
                val minShowIntervalInMilliSeconds = 86400000000L
                if (diff > minShowIntervalInMilliSeconds) {
                    context.startActivity(
                        SingleTopIntent(context, RemoveAdsActivity::class.java).putExtra(
                            "from", "congrats_alert_got_it"
                        )
                    )
                    ownerActivity?.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
                    // The timestamp is written only after a redirect, so repeated taps within the
                    // interval just dismiss.
                    HBMMKV.putLong(
                        MMKV_LAST_SHOW_REMOVE_ADS_ACTIVITY_TIME,
                        System.currentTimeMillis()
                    )
                    HBAnalytics.logEvent(
                        context, "iap_page_viewed", "from", "congrats_alert_got_it"
                    )
                }
            }
            // Dismiss runs on every tap, member or not, so the redirect never keeps the dialog
            // open.
            dismiss()
        }

        // Members lose the remove-ads button, offer image and ad container and get 24dp of bottom
        // padding. Non-members keep them with 12dp of padding and trigger an ad load.
        if (IAPManager.isMember()) {
            findViewById<RelativeLayout>(R.id.contentView).setPadding(
                0, 0, 0, HBDisplayUtil.dp2Px(context, 24f).toInt()
            )
            findViewById<AppCompatButton>(R.id.removeAdsButton).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.limitedOfferImageView).visibility = View.GONE
            findViewById<FrameLayout>(R.id.adContainer).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.contentView).setPadding(
                0, 0, 0, HBDisplayUtil.dp2Px(context, 12f).toInt()
            )
            val removeAdsButton = findViewById<AppCompatButton>(R.id.removeAdsButton)
            removeAdsButton.setOnClickListener {
                context.startActivity(
                    SingleTopIntent(context, RemoveAdsActivity::class.java).putExtra(
                        "from", "congrats_alert_remove_ads"
                    )
                )
                ownerActivity?.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
                // Recording the time here also makes the Got it redirect wait a full interval
                // after a manual visit.
                HBMMKV.putLong(
                    MMKV_LAST_SHOW_REMOVE_ADS_ACTIVITY_TIME, System.currentTimeMillis()
                )
                dismiss()
            }
            // Ad loading happens only on the non-member branch, so members never request an ad.
            loadExpressAd()
        }
        // Runs on every dismissal path, cancelling the animation and releasing the ad if one was
        // stored.
        setOnDismissListener {
            findViewById<LottieAnimationView>(R.id.waterBabyAnimView).cancelAnimation()
            expressAd?.release()
        }
    }

    /**
     * Loads an express ad for the congrats_alert slot at width 276 and logs load, failure, click
     * and view events. Each event is logged under a vendor-specific name and again under the
     * generic ad name.
     */
    private fun loadExpressAd() {
        val adWidth = 276f
        HBAnalytics.logEvent(context, "ad", "congrats_alert", "load")
        // ownerActivity is force-unwrapped here and again for the preload, so the dialog needs an
        // owner activity before onCreate runs.
        HBExpressAdManager.loadAd(ownerActivity!!, "congrats_alert",
            object : HBAdLoadListener<HBExpressAd> {
                override fun onFailed(message: String) {
                    HBAnalytics.logEvent(context, "ad", "congrats_alert", "failed")
                }

                override fun onSucceed(ad: HBExpressAd) {
                    // Old views are removed before showing, so the container holds only this ad.
                    findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
                    expressAd = ad
                    expressAd?.show(findViewById(R.id.adContainer),
                        object : HBExpressAdListener {
                            override fun onAdClicked() {
                                // Each callback logs twice: once under an event named ad_ plus the
                                // vendor type name, and once under the generic ad event.
                                HBAnalytics.logEvent(
                                    context,
                                    "ad_${ad.getAdInfo().adVendorTypeName}",
                                    "congrats_alert",
                                    "clicked"
                                )
                                HBAnalytics.logEvent(context, "ad", "congrats_alert", "clicked")
                            }

                            override fun onAdFailed(message: String) {
                                HBAnalytics.logEvent(
                                    context,
                                    "ad_${ad.getAdInfo().adVendorTypeName}",
                                    "congrats_alert",
                                    "failed"
                                )
                                HBAnalytics.logEvent(context, "ad", "congrats_alert", "failed")
                            }

                            override fun onAdViewed() {
                                HBAnalytics.logEvent(
                                    context,
                                    "ad_${ad.getAdInfo().adVendorTypeName}",
                                    "congrats_alert",
                                    "viewed"
                                )
                                HBAnalytics.logEvent(context, "ad", "congrats_alert", "viewed")
                            }
                        }, ownerActivity)
                    // After showing, another ad for the same slot and parameters is requested
                    // through preloadAd.
                    HBExpressAdManager.preloadAd(
                        ownerActivity!!, "congrats_alert",
                        HBAdParams(adWidth, 0f)
                    )
                }
            }, HBAdParams(adWidth, 0f))
    }
    
    companion object {
        const val TAG = "CongratsNewAlert"
        const val CONGRATS_ALERT_TYPE_ADD_DRINK = "CONGRATS_ALERT_TYPE_ADD_DRINK"
        const val CONGRATS_ALERT_TYPE_RECORD_WEIGHT = "CONGRATS_ALERT_TYPE_RECORD_WEIGHT"
        const val MMKV_HAS_SHOW_REMOVE_ADS_ACTIVITY = "MMKV_HAS_SHOW_REMOVE_ADS_ACTIVITY"
        const val MMKV_LAST_SHOW_REMOVE_ADS_ACTIVITY_TIME = "MMKV_LAST_SHOW_REMOVE_ADS_ACTIVITY_TIME"
    }
}
