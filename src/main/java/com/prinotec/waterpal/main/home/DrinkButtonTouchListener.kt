/*
 * Drives the home drink button from raw touch events. Press shrinks the button to 90%. Release
 * hides the add-drink guide, marks the source as "normal" and grows the button back; when the
 * animation ends, the drink mode decides between opening the drink picker and adding a drink at
 * once. Cancel only restores the size. All scaling goes through the fragment's shared updater.
 */
package com.prinotec.waterpal.main.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

class DrinkButtonTouchListener(private val fragment: HomeFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Fresh animators are built on every event, and each action uses at most one of them.
        val animatorForward : ValueAnimator = ValueAnimator.ofFloat(0.9f, 1f)
        val animatorReverse: ValueAnimator = ValueAnimator.ofFloat(1f, 0.9f)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animatorReverse.addUpdateListener(fragment.drinkButtonAnimatorUpdater)
                animatorReverse.duration = 100
                animatorReverse.start()
            }

            // The non-null assertion throws if the fragment's view is gone; the guide layout
            // itself may be absent.
            MotionEvent.ACTION_UP -> {
                val addDrinkGuideLayout : LinearLayout? = fragment.view!!.findViewById<LinearLayout?>(R.id.addDrinkGuideLayout)
                if (addDrinkGuideLayout != null && addDrinkGuideLayout.visibility == View.VISIBLE) {
                    fragment.hideAddDrinkGuide()
                }

                //添加普通触发来源
                fragment.addDrinkFrom = "normal"

                animatorForward.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Mode 700 opens the switch-drink picker and mode 701 adds a drink
                        // directly; any other mode does nothing after the release.
                        when (DrinkSettingData.drinkMode) {
                            700 -> {
                                (fragment.requireActivity() as MainActivity).showSwitchDrinkView(SwitchDrinkView.SwitchDrinkType.ADD_DRINK)
                            }

                            701 -> {
                                fragment.addDrink()
                            }
                        }
                    }

                    // The sound plays as the grow-back begins, so it comes before the drink is
                    // added at the end, and only in mode 701.
                    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                        if (DrinkSettingData.drinkMode == 701) {
                            fragment.tryToPlayDrinkSound()
                        }
                    }
                })
                animatorForward.addUpdateListener(fragment.drinkButtonAnimatorUpdater)
                animatorForward.duration = 100
                animatorForward.start()
            }

            // A cancelled gesture only restores the button size and adds nothing.
            MotionEvent.ACTION_CANCEL -> {
                animatorForward.addUpdateListener(fragment.drinkButtonAnimatorUpdater)
                animatorForward.duration = 100
                animatorForward.start()
            }
            else -> {}
        }
        // Returning true on every event, ACTION_DOWN included, keeps the later UP and CANCEL
        // events coming to this listener.
        return true
    }
}
