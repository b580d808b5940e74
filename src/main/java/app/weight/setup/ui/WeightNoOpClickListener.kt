/*
 * A click listener that does nothing, shared through one stateless instance.
 */
package app.weight.setup.ui

import android.view.View

class WeightNoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }

    companion object {
        @JvmField
        val instance = WeightNoOpClickListener()
    }
}
