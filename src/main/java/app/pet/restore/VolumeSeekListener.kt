/*
 * Turns seek bar progress into the dialog's intake volume and updates the value and unit labels.
 * The unit stored in the dialog decides how progress is read. Only progress changes are handled;
 * the touch and section callbacks do nothing.
 */
package app.pet.restore

import app.drink.store.UnitFormat
import com.warkiz.widget.IndicatorSeekBar
import kotlin.math.roundToInt

class VolumeSeekListener(val dialog: IntakeGoalDialog) : IndicatorSeekBar.OnSeekBarChangeListener {
  override fun onProgressChanged(seekBar: IndicatorSeekBar, progress: Int, progressFloat: Float, fromUserTouch: Boolean) {
    if (dialog.volumeUnit == 104) {
      // Reverses the step mapping from the dialog, so progress 24 gives 800 + 50 * 24 = 2000 and
      // 74 gives 4500.
      dialog.volumeValue = ((800 + 50 * progress).toFloat()).roundToInt().toFloat()
      dialog.valueText!!.text = "${UnitFormat.toDisplayVolume(dialog.volumeValue).roundToInt()}"
    } else {
      // Progress is stored as is, and the label converts it after dividing by 0.0341647.
      dialog.volumeValue = progress.toFloat()
      dialog.valueText!!.text = "${UnitFormat.toDisplayVolume(dialog.volumeValue / 0.0341647f).roundToInt()}"
    }
    // The unit label is refreshed on every change, along with the value.
    dialog.unitText!!.text = UnitFormat.getVolumeUnitLabel(dialog.context)
  }

  override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

  }

  override fun onStartTrackingTouch(seekBar: IndicatorSeekBar, progress: Int) {

  }

  override fun onSectionChanged(seekBar: IndicatorSeekBar, progress: Int, textBelowTick: String, fromUserTouch: Boolean) {

  }
}
