/*
 * Shows a full-width congratulation dialog after an action, filling it with one of two randomly
 * chosen Lottie animations, a message picked by the alert type and a random tip. The animation
 * composition loads asynchronously from assets, and its listener fills the character view once it
 * is ready. Dismissing the dialog by any path cancels that animation.
 */
package com.prinotec.waterpal.main.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import app.util.DisplayUtils

import kotlin.random.Random

class CongratsAlert(context: Context, val congratsAlertType: String) : HBAlertDialog(context) {
    @Retention(AnnotationRetention.SOURCE)
    annotation class CongratsAlertType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The width is set to the screen width before setContentView, so the dialog spans the
        // whole display.
        val attributes = window?.attributes
        attributes?.width =
            DisplayUtils.getScreenWidth(context)
        window?.attributes = attributes
        setContentView(R.layout.alert_congrats)

        val lottieViewFolders = arrayOf(
            "punch_in",
            "punch_in_2"
        )
        // nextInt's upper bound is exclusive, so the index is 0 or 1; only index 0 also starts the
        // background animation.
        val randomIndex = Random.nextInt(0, lottieViewFolders.size)
        if (randomIndex == 0) {
            findViewById<LottieAnimationView>(R.id.backgroundAnimView).playAnimation()
        }
        val randomLottieViewPath = lottieViewFolders[randomIndex]
        // For index 1 this loads lottie/punch_in_2/punch_in_2.json, and the animation's bitmaps
        // are looked up in lottie/punch_in_2/images.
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
                // Progress is reset to 0 so playback starts from the first frame of the newly set
                // composition.
                findViewById<LottieAnimationView>(R.id.waterBabyAnimView).progress = 0f
                findViewById<LottieAnimationView>(R.id.waterBabyAnimView).imageAssetsFolder =
                    "lottie/$randomLottieViewPath/images"
                findViewById<LottieAnimationView>(R.id.waterBabyAnimView).playAnimation()
            }

        // Any type other than the record-weight constant, including the add-drink one, gets the
        // hydration message.
        if (TextUtils.equals(congratsAlertType, CONGRATS_ALERT_TYPE_RECORD_WEIGHT)) {
            findViewById<AppCompatTextView>(R.id.desc).text =
                context.getString(R.string.well_done_stay_record_weight)
        } else {
            findViewById<AppCompatTextView>(R.id.desc).text =
                context.getString(R.string.well_done_stay_hydrated)
        }

        findViewById<AppCompatTextView>(R.id.congratsTips).text =
            context.resources.getStringArray(R.array.congrats_tips_array).random(Random)

        val gotItButton = findViewById<AppCompatButton>(R.id.gotItButton)
        gotItButton.setOnClickListener {
            dismiss()
        }
        setOnDismissListener {
            findViewById<LottieAnimationView>(R.id.waterBabyAnimView).cancelAnimation()
        }
    }
    
    companion object {
        const val TAG = "CongratsAlert"
        const val CONGRATS_ALERT_TYPE_ADD_DRINK = "CONGRATS_ALERT_TYPE_ADD_DRINK"
        const val CONGRATS_ALERT_TYPE_RECORD_WEIGHT = "CONGRATS_ALERT_TYPE_RECORD_WEIGHT"
        const val MMKV_LAST_SHOW_REMOVE_ADS_ACTIVITY_TIME =
            "MMKV_LAST_SHOW_REMOVE_ADS_ACTIVITY_TIME"
    }
}
