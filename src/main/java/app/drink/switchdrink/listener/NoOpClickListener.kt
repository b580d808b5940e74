package app.drink.switchdrink.listener

import android.view.View

/**
 * Click listener that does nothing.
 */
object NoOpClickListener : View.OnClickListener {
    /**
     * The body is empty, and one shared instance serves every view it is set on.
     */
    override fun onClick(v: View?) {
        // no-op
    }
}
