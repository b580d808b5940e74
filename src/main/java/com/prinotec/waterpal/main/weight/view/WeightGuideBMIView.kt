/*
 * Positions an indicator along a vertical BMI scale of four bands, then tints and labels it by
 * band. updateBmi turns the BMI into an upward pixel offset: each band is segmentHeight tall with
 * gapHeight between bands, and the value is placed linearly inside its band. The thresholds 18.4,
 * 23.9 and 27.9 choose both the status text and the tint from colorForBmi, and that tint is
 * applied to three vector drawables.
 */
package com.prinotec.waterpal.main.weight.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.prinotec.waterpal.R

import app.util.DisplayUtils
import com.prinotec.waterpal.common.utils.MathUtils
import app.util.DisplayUtils.getColor
import app.util.DisplayUtils.getString

import kotlinx.android.synthetic.main.item_weight_guide_bmi_view.view.*

class WeightGuideBMIView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Band height and gap are converted from dp to pixels once at construction, so the offsets
    // below are in pixels.
    private var segmentHeight = DisplayUtils.dpToPx(context, 68f)
    private var gapHeight = DisplayUtils.dpToPx(context, 2.3f)
    init {
        DisplayUtils.dpToPx(context, 10f)
        inflate(context, R.layout.item_weight_guide_bmi_view, this)
    }

    fun updateBmi(bmi: Float) {
        // Example: BMI 21 is in the second band, giving (68 + 2.3) + 68 × (21 − 18.4) / 5.5 ≈ 70.3
        // + 32.1 = 102.4 dp. Values in (18.4, 18.5], (23.9, 24] and (27.9, 28] are pinned to the
        // start of the next band. At or below 10 the offset stays 0, and above 40 it is 3 × 70.3 +
        // 68 = 278.9 dp.
        val offset = when {
            bmi <= 10 -> 0f
            bmi <= 18.4f -> (bmi - 10) / (18.4f - 10) * segmentHeight
            bmi <= 18.5f -> segmentHeight + gapHeight
            bmi <= 23.9f -> (segmentHeight + gapHeight) + segmentHeight * ((bmi - 18.4f) / (23.9f - 18.4f))
            bmi <= 24f -> 2 * (segmentHeight + gapHeight)
            bmi <= 27.9f -> (segmentHeight + gapHeight) * 2 + segmentHeight * ((bmi - 23.9f) / (27.9f - 23.9f))
            bmi <= 28f -> 3 * (segmentHeight + gapHeight)
            bmi <= 40 -> (segmentHeight + gapHeight) * 3 + segmentHeight * ((bmi - 27.9f) / (40 - 27.9f))
            else -> (segmentHeight + gapHeight) * 3 + segmentHeight
        }
        // The translation is negative, so the indicator rises as BMI grows.
        indicatorView.translationY = -offset
        // 指示器箭头
        VectorDrawableCompat.create(resources, R.drawable.bmi_direction_icon, null)?.let {
            // SRC_ATOP paints the band color only where the drawable is already drawn, keeping its
            // shape.
            it.colorFilter = PorterDuffColorFilter(colorForBmi(bmi), PorterDuff.Mode.SRC_ATOP)
            arrowImageView.setImageDrawable(it)
        }
        // 指示器背景
        VectorDrawableCompat.create(resources, R.drawable.bmi_status_bg, null)?.let {
            it.colorFilter = PorterDuffColorFilter(colorForBmi(bmi), PorterDuff.Mode.SRC_ATOP)
            bmiStatusText.background = it
        }
        // 指示器数字背景
        VectorDrawableCompat.create(resources, R.drawable.bmi_indicator_bg, null)?.let {
            it.colorFilter = PorterDuffColorFilter(colorForBmi(bmi), PorterDuff.Mode.SRC_ATOP)
            // 0.7 × 255 = 178.5, truncated to 178.
            it.alpha = (0.7f * 255).toInt()
            bmiNumText.background = it
        }
        bmiNumText.text = "${MathUtils.roundToOneDecimal(bmi)}"
        bmiStatusText.text = when {
            bmi <= 18.4f -> getString(R.string.bmi_low)
            bmi <= 23.9f -> getString(R.string.bmi_normal)
            bmi <= 27.9f -> getString(R.string.bmi_overweight)
            else -> getString(R.string.bmi_fat)
        }
    }

    // A value exactly at a threshold belongs to the lower band, matching the status text in
    // updateBmi.
    private fun colorForBmi(bmi: Float) =
            when {
                bmi <= 18.4f -> getColor(R.color.skinny_color)
                bmi <= 23.9f -> getColor(R.color.normal_color)
                bmi <= 27.9f -> getColor(R.color.over_weight_color)
                else -> getColor(R.color.fat_color)
            }
}
