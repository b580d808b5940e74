/*
 * Forwards every click to the home fragment's onSecondaryClick, view ignored.
 */
package app.main.home

import android.view.View

class HomeSecondaryClickListener(private val owner: HomeFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.onSecondaryClick()
    }
}
