/*
 * Builds a full-width, dimmed dialog that announces the pet for the given level. The level picks
 * the Lottie files, the name string and the background color. The score picks the caption. An
 * animator made in onCreate bobs the pet up and down, runs from onStart and is cancelled in
 * onStop.
 */
package app.pet.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.view.LottieView
import app.base.BaseDialog
import app.analytics.AnalyticsTracker

class NewPetDialog(context: Context, private val level: Int, private val score: Int) : BaseDialog(context) {

    /**
     * Null until onCreate, so onStart and onStop use safe calls.
     */
    private var animator: ValueAnimator? = null

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the dialog.
     */
    private val handler = Handler()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window?.attributes
        params?.width = context.resources.displayMetrics.widthPixels
        window?.attributes = params
        window?.setDimAmount(0.5f)
        setContentView(R.layout.dialog_new_pet)
        findViewById<AppCompatButton>(R.id.greatButton)!!.setOnClickListener {
            (ownerActivity as? PetHost)?.selectTab("TAB_PET")
            dismiss()
        }
        // Goes 0 → 5dp → 0 every 2 seconds, forever. For example, density 3 gives a peak of 15 px
        // downward.
        animator = ValueAnimator.ofFloat(0f, context.resources.displayMetrics.density * 5, 0f).apply {
            duration = 2000L
            interpolator = LinearInterpolator()
            addUpdateListener {
                findViewById<LottieView>(R.id.petLottieView)!!.translationY = it.animatedValue as Float
            }
            repeatCount = ValueAnimator.INFINITE
        }
        // For example, level 2 loads "lottie/fish_level2/fish_level2.json" with images from
        // "lottie/fish_level2/images".
        findViewById<LottieView>(R.id.petLottieView)!!.loadPathWithTag("lottie/fish_level$level/fish_level$level.json", "lottie/fish_level$level/images")
        // Level 3 looks up the string fish_level3_name. If there is no such resource,
        // getIdentifier returns 0, and getString then throws.
        val nameId = context.resources.getIdentifier("fish_level${level}_name", "string", context.packageName)
        findViewById<AppCompatTextView>(R.id.petNameTextView)!!.text = context.getString(nameId)
        // A score of 0 gets a fixed first-pet caption. Any other score is formatted as text into
        // congratulate_format.
        if (score == 0) {
            findViewById<AppCompatTextView>(R.id.petScoreTextView)!!.text = "第一只宠物"
        } else {
            findViewById<AppCompatTextView>(R.id.petScoreTextView)!!.text = context.getString(R.string.congratulate_format, "$score")
        }
        // Levels 1 to 5 each have their own color. Any other level, including 0 or 6, falls back
        // to fish_level_default.
        findViewById<View>(R.id.petBgView)!!.setBackgroundColor(context.resources.getColor(when (level) {
            5 -> R.color.fish_level_5
            4 -> R.color.fish_level_4
            3 -> R.color.fish_level_3
            2 -> R.color.fish_level_2
            1 -> R.color.fish_level_1
            else -> R.color.fish_level_default
        }))
        // Posting defers playback until the current message, including the rest of onCreate, has
        // finished.
        handler.post {
            findViewById<LottieView>(R.id.petLottieView)!!.playAnimation()
        }
        AnalyticsTracker.logEvent(context, "get_new_pet_alert_show", "level", "$level")
    }

    override fun onStart() {
        super.onStart()
        animator?.start()
    }

    override fun onStop() {
        super.onStop()
        animator?.cancel()
    }
}
