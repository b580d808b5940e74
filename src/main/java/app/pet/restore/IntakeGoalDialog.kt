/*
 * Shows a dialog for picking the daily intake goal on an IndicatorSeekBar, with a value label and
 * a unit label above it. onCreate reads the stored unit and the current target, then sets the
 * bar's range and starting progress for that unit. VolumeSeekListener handles later changes and
 * writes volumeValue and both labels back into this dialog's fields. VolumeThumbPositioner is
 * posted to mark the default target on the bar, and each of the three buttons gets
 * IntakeGoalClickListener with its own code and this dialog.
 */
package app.pet.restore

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseDialog
import app.storage.KeyValueStore
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import com.prinotec.waterpal.R
import com.warkiz.widget.IndicatorSeekBar
import unnamed.IntakeGoalClickListener

class IntakeGoalDialog(context: Context, val saveListener: OnSaveClickListener) : BaseDialog(context) {
  var seekBar: IndicatorSeekBar? = null
  var valueText: TextView? = null
  var unitText: TextView? = null
  /**
   * Stays 0 until the seek listener first reports progress; it is not filled from the current
   * target here.
   */
  var volumeValue = 0f
  var volumeUnit = 0
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_intake_goal)
    seekBar = findViewById(R.id.ig_seek_bar)
    valueText = findViewById(R.id.igst_value)
    unitText = findViewById(R.id.igst_unit)
    valueText!!.text = UnitFormat.formatVolumeNumber(DrinkSettings.getDrinkTarget())
    unitText!!.text = UnitFormat.getVolumeUnitLabel(context)
    volumeUnit = KeyValueStore.getInt("MMKV_VOLUME_UNIT", 104)
    // 104 is the milliliter unit
    if (volumeUnit == 104) {
      // In milliliters, progress counts 50 mL steps above 800, so 0..74 spans 800..4500; a target
      // of 2000 starts at (2000 - 800) / 50 = 24.
      seekBar!!.min = 0f
      seekBar!!.max = 74f
      seekBar!!.setProgress((DrinkSettings.getDrinkTarget() - 800).toFloat() / 50)
    } else {
      // For the other unit, progress is the displayed volume itself, so the bar runs from 27 to
      // 152.
      seekBar!!.min = 27f
      seekBar!!.max = 152f
      seekBar!!.setProgress(UnitFormat.toDisplayVolume(DrinkSettings.getDrinkTarget().toFloat()))
    }
    // The listener is attached after setProgress, so the starting position never passes through
    // VolumeSeekListener, and the value label above was filled straight from the target.
    seekBar!!.setOnSeekChangeListener(VolumeSeekListener(this))
    // Posted so that it runs after layout, when the seek bar's width and padding that it reads
    // have their real values.
    seekBar!!.post(VolumeThumbPositioner(this))
    val decreaseButton = findViewById<ImageView>(R.id.ig_decrease_button)
    decreaseButton.setOnClickListener(IntakeGoalClickListener(0, this))
    val saveButton = findViewById<Button>(R.id.ig_save_button)
    saveButton.setOnClickListener(IntakeGoalClickListener(1, this))
    val cancelButton = findViewById<Button>(R.id.ig_cancel_button)
    cancelButton.setOnClickListener(IntakeGoalClickListener(2, this))
  }

  /**
   * Declares no methods; the dialog only keeps the instance it is given as saveListener.
   */
  interface OnSaveClickListener {
  }


}
