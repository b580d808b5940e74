/*
 * On every animation frame, stores the animated total rounded to one decimal and writes the
 * fragment's current volume into the total-volume text; the text is built from currentVolume, not
 * the frame's value.
 */
package app.main.home

import android.animation.ValueAnimator
import android.widget.TextView
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.R
import kotlin.math.roundToInt

class TotalVolumeAnimatorListener(
    private val owner: HomeFragment,
    private val configType: Int,
    private val previousVolume: Float,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.setAnimatedTotal(MathUtils.roundToOneDecimal(animation.animatedValue as Float))
        // First match wins: config type 104 shows a whole number; a volume differing from
        // previousVolume shows its full Float text; an unchanged whole value drops decimals. E.g.
        // unchanged 250.0 shows 250, changed 250.0 shows 250.0.
        val displayText = when {
            configType == 104 ->
                owner.currentVolume.roundToInt().toString()
            owner.currentVolume != previousVolume ->
                owner.currentVolume.toString()
            owner.currentVolume == owner.currentVolume.roundToInt().toFloat() ->
                owner.currentVolume.roundToInt().toString()
            else ->
                owner.currentVolume.toString()
        }
        owner.view?.findViewById<TextView>(R.id.totalDrinkVolumeTextView)?.text =
            displayText
    }
}
