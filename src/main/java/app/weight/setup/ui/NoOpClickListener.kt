/*
 * Click listener that does nothing on any click, shared as one instance.
 */
package app.weight.setup.ui

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

    }
}
