/*
 * Applies each animated Int from the animator as the background color of petBgView in the holder
 * fragment's view.
 */
package app.pet.ui

import android.animation.ValueAnimator
import android.view.View
import com.prinotec.waterpal.R

class BackgroundColorListener2(private val holder: PetSelectListener) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast throws unless the animator produces Int values.
        val value = animator.animatedValue as Int
        holder.fragment.requireView().findViewById<View>(R.id.petBgView).setBackgroundColor(value)
    }
}
