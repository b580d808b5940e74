/*
 * A dialog for choosing the daily drink target on a seek bar: it shows the value in the current
 * volume unit, marks the recommended target with an arrow and label, and writes the choice back to
 * DrinkSettingData. onCreate reads the stored target and unit and maps the target onto the bar's
 * scale. In ml that scale is 50 ml steps from 800 ml; in the other unit it is the converted value
 * from 27 to 152. The arrow is placed only after layout, and saving turns the bar position back
 * into ml, stores it, notifies the listener, dismisses the dialog and logs an analytics event.
 */
package com.prinotec.waterpal.main.me.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UnitSettingData
import com.warkiz.widget.IndicatorSeekBar
import kotlin.math.roundToInt

class DrinkTargetSettingAlert(context: Context, val onSaveButtonClickListener: OnSaveButtonClickListener): HBAlertDialog(context) {
    /**
     * Value last taken from the bar: whole millilitres in ml mode, the raw bar value in the other
     * unit.
     */
    var drinkTarget = 0f
    /**
     * Read once in onCreate; every listener below branches on this cached value rather than
     * rereading the setting.
     */
    var unit = 0
    private var drinkTargetSeekBar: IndicatorSeekBar? = null
    private var drinkTargetVolumeText: TextView? = null
    private var drinkTargetUnitText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_drink_target_setting)

        drinkTargetSeekBar = findViewById(R.id.drink_target_seek_bar)
        drinkTargetVolumeText = findViewById(R.id.drink_target_volume)
        drinkTargetUnitText = findViewById(R.id.drink_target_unit)

        drinkTargetVolumeText!!.text = UnitSettingData.getDecimalFormatTransformedVolumeString(DrinkSettingData.userDrinkTarget)
        drinkTargetUnitText!!.text = UnitSettingData.getVolumeUnitString(getContext())

        unit = UnitSettingData.volumeUnit

        // In ml the seek bar counts 50 ml steps from 800 ml; otherwise it holds the volume directly
        if(unit == UnitSettingData.UNIT_ML) {
            drinkTargetSeekBar!!.min = 0f
            drinkTargetSeekBar!!.max = 74f
            // Example: a stored 2000 ml gives (2000 - 800) / 50 = 24, and the maximum 74 maps back
            // to 800 + 74 * 50 = 4500 ml.
            drinkTargetSeekBar!!.setProgress((DrinkSettingData.userDrinkTarget - 800f) / 50)
        } else {
            drinkTargetSeekBar!!.min = 27f
            drinkTargetSeekBar!!.max = 152f
            // In this unit the bar's value is the converted target itself, limited to 27..152.
            drinkTargetSeekBar!!.setProgress(UnitSettingData.getTransformedVolume(DrinkSettingData.userDrinkTarget))
        }

        drinkTargetSeekBar!!.setOnSeekChangeListener(object : IndicatorSeekBar.OnSeekBarChangeListener {
            override fun onSectionChanged(seekBar: IndicatorSeekBar, thumbPosOnTick: Int, textBelowTick: String, fromUserTouch: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar, thumbPosOnTick: Int) {
            }

            override fun onProgressChanged(seekBar: IndicatorSeekBar, progress: Int, progressFloat: Float, fromUserTouch: Boolean) {
                if(unit == UnitSettingData.UNIT_ML) {
                    // Example: progress 24 gives 24 * 50 + 800 = 2000 ml.
                    drinkTarget = (progress.toFloat() * 50 + 800).roundToInt().toFloat()
                    drinkTargetVolumeText!!.text = UnitSettingData.getTransformedVolume(drinkTarget).roundToInt().toString()
                } else {
                    drinkTarget = progress.toFloat()
                    // The bar value is divided by PROPORTION_ML_TO_OZ before going through
                    // getTransformedVolume, and the label shows the rounded result.
                    drinkTargetVolumeText!!.text = UnitSettingData.getTransformedVolume(drinkTarget / UnitSettingData.PROPORTION_ML_TO_OZ).roundToInt().toString()
                }
                drinkTargetUnitText!!.text = UnitSettingData.getVolumeUnitString(getContext())
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        })

        // Deferred with post so the bar's and the label's widths are measured before the arrow and
        // text are positioned.
        drinkTargetSeekBar!!.post {
            val recommendedDrinkTarget = DrinkSettingData.recommendedUserDrinkTarget
            val onePx = DisplayUtils.dpToPx(1).toFloat()

            // Start of the drawn track: left padding less one dp, the base added to every x
            // position below.
            var offsetX = drinkTargetSeekBar!!.paddingLeft - onePx

            var seekBarStartX = 0f

            if(unit == UnitSettingData.UNIT_ML) {
                // Fraction of the 800..4500 ml range, scaled to the track width. Example: a
                // recommendation of 2650 ml gives 1850 / 3700 = 0.5, so the arrow sits mid-track.
                seekBarStartX =
                    (recommendedDrinkTarget - 800f) / (4500f - 800f) *
                            (drinkTargetSeekBar!!.width - drinkTargetSeekBar!!.paddingLeft - drinkTargetSeekBar!!.paddingRight)
            } else {
                seekBarStartX =
                    (UnitSettingData.getTransformedVolume(recommendedDrinkTarget).roundToInt() - 27f) / (152f - 27f) *
                            (drinkTargetSeekBar!!.width - drinkTargetSeekBar!!.paddingLeft - drinkTargetSeekBar!!.paddingRight)
            }


            var arrowX = seekBarStartX
            // A recommendation below the bar's minimum would give a negative position, so it is
            // pinned to the track start.
            if(arrowX < 0)
                arrowX = 0f

            arrowX += offsetX

            // The arrow is kept inside the right end of the track.
            if(arrowX > drinkTargetSeekBar!!.width - drinkTargetSeekBar!!.paddingRight - onePx)
                arrowX = drinkTargetSeekBar!!.width - drinkTargetSeekBar!!.paddingRight - onePx

            val recommendedArrow: ImageView = findViewById(R.id.drink_target_recommended_arrow)!!
            recommendedArrow.translationX = arrowX

            recommendedArrow.visibility = View.VISIBLE

            val recommendedText: TextView = findViewById(R.id.drink_target_recommended_text)!!
            // Centres the label on the arrow, then keeps it between the track start and the point
            // where its right edge meets the track end.
            var textX = arrowX - recommendedText.width / 2f + onePx
            if(textX < offsetX)
                textX = offsetX
            if(textX > drinkTargetSeekBar!!.width - drinkTargetSeekBar!!.paddingRight - recommendedText.width + onePx) {
                textX = drinkTargetSeekBar!!.width - drinkTargetSeekBar!!.paddingRight - recommendedText.width + onePx
            }
            recommendedText.translationX = textX
            recommendedText.visibility = View.VISIBLE
        }

        val resetBtn: ImageView = findViewById(R.id.drink_target_reset)!!
        resetBtn.setOnClickListener {
            val recommendedDrinkTarget = DrinkSettingData.recommendedUserDrinkTarget
            if(unit == UnitSettingData.UNIT_ML) {
                // Same mapping as in onCreate, so the thumb lands where the recommended arrow is
                // drawn.
                drinkTargetSeekBar!!.setProgress((recommendedDrinkTarget - 800) / 50)
            } else {
                drinkTargetSeekBar!!.setProgress(UnitSettingData.getTransformedVolume(recommendedDrinkTarget))
            }

            // The labels are set from the recommended value itself, formatted as in onCreate.
            drinkTargetVolumeText!!.text = UnitSettingData.getDecimalFormatTransformedVolumeString(recommendedDrinkTarget)
            drinkTargetUnitText!!.text = UnitSettingData.getVolumeUnitString(getContext())
        }

        val cancelButton: Button = findViewById(R.id.cancel_button)!!
        cancelButton.setOnClickListener {
            dismiss()
        }

        val saveButton: Button = findViewById(R.id.ok_button)!!
        saveButton.setOnClickListener {
            if(unit == UnitSettingData.UNIT_ML) {
                // When the thumb sits exactly on the recommended position, which can be
                // fractional, progressFloat keeps that exact value. Example: 2030 ml gives 24.6
                // and maps back to 2030. Any other position uses the whole step from progress.
                drinkTarget = if(drinkTargetSeekBar!!.progressFloat == (DrinkSettingData.recommendedUserDrinkTarget - 800f) / 50f) {
                    (800 + drinkTargetSeekBar!!.progressFloat * 50).roundToInt().toFloat()
                } else {
                    (800 + drinkTargetSeekBar!!.progress * 50f).roundToInt().toFloat()
                }
                DrinkSettingData.userDrinkTarget = drinkTarget
            } else {
                drinkTarget = drinkTargetSeekBar!!.progressFloat
                // The stored target is kept in ml, so the bar value is converted before saving.
                DrinkSettingData.userDrinkTarget = UnitSettingData.convertFlOzToMl(drinkTarget).toFloat()
            }

            // The listener runs after DrinkSettingData is updated, so it sees the new target.
            onSaveButtonClickListener.onClick()

            dismiss()

            HBAnalytics.logEvent(getContext(), "setting", "intake_goal_changed", DrinkSettingData.userDrinkTarget.toString())
        }
    }

    /**
     * Callback the dialog runs when Save is pressed, after the new target has been stored.
     */
    interface OnSaveButtonClickListener {
        fun onClick()
    }
}
