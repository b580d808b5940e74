package app.main.home

import android.view.View

/**
 * Forwards any click to the home fragment's onAddDrinkClick, ignoring the view.
 */
class HomeActionClickListener(private val owner: HomeFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.onAddDrinkClick()
    }
}
