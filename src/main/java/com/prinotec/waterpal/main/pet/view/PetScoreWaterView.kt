package com.prinotec.waterpal.main.pet.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.pet.ui.CallbackOnAnimationEnd
import com.prinotec.waterpal.R

/**
 * The floating water drops of the pet page. Slot 0 is the day's sign-in drop, slots 1 to 3 the
 * drops of the day's three tasks; each shows the score it gives and is tapped to collect it.
 */
class PetScoreWaterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Initialized before floatAnimator, whose update listener moves these drops. createDrop also
     * adds each drop to this layout.
     */
    private val drops = Array(4) { slot -> createDrop(slot) }

    // Bobs the shown drops up and down while the page is resumed.
    private val floatAnimator = ValueAnimator.ofFloat(0f, resources.displayMetrics.density * 4f, 0f).apply {
        // One up-and-back cycle of 4 dp every 2 s, repeated until release.
        duration = 2000
        interpolator = LinearInterpolator()
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { animation ->
            drops.forEach { it.translationY = animation.animatedValue as Float }
        }
    }

    private fun createDrop(slot: Int): AppCompatTextView {
        // Each drop is a 48 dp square.
        val size = (resources.displayMetrics.density * 48f).toInt()
        // Slot 0 sits at the top, 1 at the start, 2 at the bottom, and any other slot at the end.
        val gravity = when (slot) {
            0 -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            1 -> Gravity.START or Gravity.CENTER_VERTICAL
            2 -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else -> Gravity.END or Gravity.CENTER_VERTICAL
        }
        return AppCompatTextView(context).apply {
            setBackgroundResource(R.drawable.shape_water_drop)
            setTextColor(resources.getColor(R.color.white))
            this.gravity = Gravity.CENTER
            visibility = View.GONE
            addView(this, LayoutParams(size, size, gravity))
        }
    }

    fun setTaskScoreEnable(slot: Int, score: Int, listener: View.OnClickListener) {
        drops[slot].run {
            text = "+$score"
            // updateScore fades alpha to 0 and leaves it there, so a reused drop needs alpha set
            // back to 1.
            alpha = 1f
            visibility = View.VISIBLE
            setOnClickListener(listener)
        }
    }

    fun setTaskScoreDisable(slot: Int) {
        drops[slot].run {
            visibility = View.GONE
            // The listener is cleared so that a hidden drop cannot be collected.
            setOnClickListener(null)
        }
    }

    /** Whether a task drop (slot 1 to 3) waits to be collected. */
    fun hasTaskScore() = (1..3).any { drops[it].visibility == View.VISIBLE }

    /** Shows the drop of a slot growing from nothing to full size; a tap on it calls the listener. */
    fun animateTo(slot: Int, score: Int, listener: View.OnClickListener) {
        setTaskScoreEnable(slot, score, listener)
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener { drops[slot].scaleX = it.animatedValue as Float; drops[slot].scaleY = it.animatedValue as Float }
            start()
        }
    }

    /** Collects the drop of a slot: it rises and fades out, then onEnd runs. */
    fun updateScore(slot: Int, onEnd: () -> Unit) {
        val drop = drops[slot]
        // The listener is removed before the fade, so a second tap during the animation cannot
        // collect the score again.
        drop.setOnClickListener(null)
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            addUpdateListener { drop.alpha = it.animatedValue as Float }
            addListener(CallbackOnAnimationEnd {
                drop.visibility = View.GONE
                onEnd()
            })
            start()
        }
    }

    fun resume() {
        // The first call starts the animator; later calls resume it after pause.
        if (floatAnimator.isStarted) floatAnimator.resume() else floatAnimator.start()
    }

    fun pause() {
        floatAnimator.pause()
    }

    fun release() {
        // After release the update listeners are gone, so a later resume no longer moves the
        // drops.
        floatAnimator.cancel()
        floatAnimator.removeAllUpdateListeners()
    }
}
