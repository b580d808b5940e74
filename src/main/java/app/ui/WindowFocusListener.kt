/*
 * A callback that receives true when a window gains focus and false when it loses it.
 */
package app.ui

interface WindowFocusListener {
    fun onWindowFocusChanged(hasFocus: Boolean)
}
