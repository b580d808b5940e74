package app.pet.restore

import app.drink.store.UnitFormat
import app.message.db.AlphaConverter
import com.warkiz.widget.IndicatorSeekBar

class VolumeSeekListener(val dialog: IntakeGoalDialog) : IndicatorSeekBar.b_2 {
  /**
   * In milliliters, progress 24 gives 800 + 50 × 24 = 2000 ml. Otherwise progress is the displayed
   * value, divided by 0.0341647 before display conversion.
   */
  override fun a(seekBar: IndicatorSeekBar, progress: Int, progressFloat: Float, fromUserTouch: Boolean) {
    if (dialog.volumeUnit == 104) {
      dialog.volumeValue = AlphaConverter.round((800 + 50 * progress).toFloat()).toFloat()
      dialog.valueText!!.text = "${AlphaConverter.round(UnitFormat.toDisplayVolume(dialog.volumeValue))}"
    } else {
      dialog.volumeValue = progress.toFloat()
      dialog.valueText!!.text = "${AlphaConverter.round(UnitFormat.toDisplayVolume(dialog.volumeValue / 0.0341647f))}"
    }
    dialog.unitText!!.text = UnitFormat.getVolumeUnitLabel(dialog.context)
  }

  override fun a(seekBar: IndicatorSeekBar) {

  }

  override fun a(seekBar: IndicatorSeekBar, progress: Int) {

  }

  override fun a(seekBar: IndicatorSeekBar, progress: Int, textBelowTick: String, fromUserTouch: Boolean) {

  }
}
