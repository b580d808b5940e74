/*
 * Places the marker thumb and its bubble label over the seek bar at the default drink target, not
 * the current one. It turns that target into a fraction of the bar's range for the current unit
 * and scales it by the track width between the paddings. It then clamps both views inside the
 * track and makes them visible. It reads the laid-out width, so it must run after layout.
 */
package app.pet.restore

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import com.prinotec.waterpal.R
import app.util.DisplayUtils
import kotlin.math.roundToInt

class VolumeThumbPositioner(private val dialog: IntakeGoalDialog) : Runnable {
  override fun run() {
    val result = DrinkSettings.getDefaultDrinkTarget()
    // One density-independent pixel rounded to pixels, used as a small offset; at density 3 it is
    // 3.
    val width = Math.round(1 * DisplayUtils.getDisplayMetrics().density).toFloat()
    val translationX: Float = if (dialog.volumeUnit == 104) {
      // 3700 is the 800..4500 span of the milliliter bar; a default of 2000 gives 1200 / 3700 ≈
      // 0.324, and on a 600 px bar with 30 px padding on each side that is 0.324 * 540 ≈ 175.
      val progress = (result - 800) / (4500 - 800).toFloat()
      val max = dialog.seekBar!!.width - dialog.seekBar!!.paddingLeft
      progress * (max - dialog.seekBar!!.paddingRight)
    } else {
      // 125 is the 27..152 span that the dialog sets for this unit.
      val progress = (UnitFormat.toDisplayVolume(result).roundToInt() - 27f) / 125.0f
      val max = dialog.seekBar!!.width - dialog.seekBar!!.paddingLeft
      progress * (max - dialog.seekBar!!.paddingRight)
    }
    // A negative offset is treated as 0; the example continues 175 + 30 - 3 = 202, capped at 600 -
    // 30 - 3 = 567.
    var thumbX = (if (translationX < 0) 0f else translationX) + dialog.seekBar!!.paddingLeft - width
    if (thumbX > dialog.seekBar!!.width - dialog.seekBar!!.paddingRight - width) {
      thumbX = dialog.seekBar!!.width - dialog.seekBar!!.paddingRight - width
    }
    val thumb = dialog.findViewById<ImageView>(R.id.ig_thumb)
    thumb.translationX = thumbX
    thumb.visibility = View.VISIBLE
    val bubbleText = dialog.findViewById<TextView>(R.id.ig_bubble_text)
    // Centers the bubble on the thumb; a 100 px bubble at thumb 202 goes to 202 + 3 - 50 = 155,
    // and is then kept between the left padding and the right edge of the track.
    var bubbleTextX = thumbX + width - bubbleText.width.toFloat() / 2
    if (bubbleTextX < dialog.seekBar!!.paddingLeft - width) {
      bubbleTextX = dialog.seekBar!!.paddingLeft - width
    }
    if (bubbleTextX > dialog.seekBar!!.width - dialog.seekBar!!.paddingRight - bubbleText.width + width) {
      bubbleTextX = dialog.seekBar!!.width - dialog.seekBar!!.paddingRight - bubbleText.width + width
    }
    bubbleText.translationX = bubbleTextX
    bubbleText.visibility = View.VISIBLE
  }
}
