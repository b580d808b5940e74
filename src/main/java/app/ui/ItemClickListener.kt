package app.ui

import android.view.View

interface ItemClickListener {
    /**
     * Receives the acted-on view, which may be null, and its position.
     */
    fun onChildAction(view: View?, position: Int)
}
