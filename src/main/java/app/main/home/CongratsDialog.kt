/*
 * Builds a full-width congratulations dialog: it picks one of two water-baby animations at random,
 * loads it asynchronously and fills the description and tip texts. WaterBabyAnimationCallback
 * applies the loaded composition, PetAlertClickListener handles gotItButton, and
 * WaterBabyDismissListener cancels the animation on dismiss.
 */
package app.main.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseDialog
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.prinotec.waterpal.R
import kotlin.random.Random

class CongratsDialog(context: Context, private val congratsAlertType: String) : BaseDialog(context) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val window = this.window
        val params = window?.attributes
        if (params != null) {
            // Width becomes the display's full pixel width; with no window, params stays null and
            // nothing is set.
            params.width = this.context.resources.displayMetrics.widthPixels
        }
        if (this.window != null) {
            this.window?.attributes = params
        }
        setContentView(R.layout.alert_congrats)
        val animNames = arrayOf("punch_in", "punch_in_2")
        // Index is 0 or 1, the upper bound being exclusive, each equally likely.
        val animIndex = Random.nextInt(0, animNames.size)
        // The background animation plays only when the first name is picked.
        if (animIndex == 0) {
            this.findViewById<LottieAnimationView>(R.id.backgroundAnimView).playAnimation()
        }
        val currentAnim = animNames[animIndex]
        // Assets follow lottie/<name>/<name>.json; the composition arrives later through the
        // listener rather than being applied here.
        LottieCompositionFactory.fromAsset(context, "lottie/$currentAnim/$currentAnim.json")
            .addListener(WaterBabyAnimationCallback(this, currentAnim))
        // Any type other than the exact record-weight string gets the general body text.
        if (TextUtils.equals(congratsAlertType, "CONGRATS_ALERT_TYPE_RECORD_WEIGHT")) {
            this.findViewById<AppCompatTextView>(R.id.desc).text = this.context.getString(R.string.alert_congrat_body_record_weight)
        } else {
            this.findViewById<AppCompatTextView>(R.id.desc).text = this.context.getString(R.string.alert_congrat_body)
        }
        this.findViewById<AppCompatTextView>(R.id.congratsTips).text =
            this.context.resources.getStringArray(R.array.congrats_tips_array).random(Random)
        this.findViewById<AppCompatButton>(R.id.gotItButton).setOnClickListener(PetAlertClickListener(this))
        this.setOnDismissListener(WaterBabyDismissListener(this))
    }
}
