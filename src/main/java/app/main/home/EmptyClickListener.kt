/*
 * Click listener that does nothing.
 */
package app.main.home

import android.view.View

/**
 * Being a singleton, one instance can be set on any number of views.
 */
object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
