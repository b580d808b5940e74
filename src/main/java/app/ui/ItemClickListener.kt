package app.ui

import android.view.View

interface ItemClickListener {
    /**
     * Receives the clicked item view and its position.
     */
    fun onItemClick(view: View, position: Int)
}
