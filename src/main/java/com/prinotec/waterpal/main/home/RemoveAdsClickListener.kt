/*
 * Shared singleton click listener whose click handler does nothing with the clicked view.
 */
package com.prinotec.waterpal.main.home

import android.view.View

object RemoveAdsClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }

}
