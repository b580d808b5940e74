package app.pet.ui

import android.animation.ValueAnimator
import android.widget.TextView
import com.prinotec.waterpal.R

/**
 * Counts the shown growth score towards the new one: "score/target".
 */
class PetScoreUpdateListener(private val owner: PetInfoResponseHandler, private val targetScore: Int) : ValueAnimator.AnimatorUpdateListener {
    /**
     * animatedValue is the count for this frame. Nothing is written once the page's view is gone.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.page.view?.findViewById<TextView>(R.id.petScoreTextView)?.text = "${animation.animatedValue}/$targetScore"
    }
}
