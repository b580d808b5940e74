/*
 * Moves petRecyclerView vertically by each animated Float. An update is skipped when the fragment
 * has no view or the list is absent.
 */
package app.pet.ui

import android.animation.ValueAnimator
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView
import com.prinotec.waterpal.R

class RecyclerTranslationListener(private val host: PetFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        host.view?.findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView)?.translationY = animation.animatedValue as Float
    }
}
