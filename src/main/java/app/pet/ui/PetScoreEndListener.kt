package app.pet.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView
import com.prinotec.waterpal.R

/**
 * Leaves the growth score at the server's value once the count has run.
 */
class PetScoreEndListener(private val owner: PetInfoResponseHandler, private val currentScore: Int, private val targetScore: Int) : AnimatorListenerAdapter() {
    /**
     * Writes the final value even if the last frame showed a step short of it. Nothing happens
     * once the page has no view.
     */
    override fun onAnimationEnd(animation: Animator) {
        owner.page.view?.findViewById<TextView>(R.id.petScoreTextView)?.text = "$currentScore/$targetScore"
    }
}
