/*
 * Shared singleton click handler that ignores every click on its view.
 */
package com.prinotec.waterpal.main.me

import android.view.View

internal object MeIapClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicking does nothing
    }
}
