/*
 * Shows a full-size welcome overlay for the weight tracker that hides itself and logs an analytics
 * event when its start button is tapped.
 */
package com.prinotec.waterpal.main.weight.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R

class WeightWelcomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_weight_tracker_welcome, this)

        // The empty listener consumes taps on the content area, so they do not fall through to
        // views under the overlay.
        findViewById<ConstraintLayout>(R.id.contentView).setOnClickListener {}
        findViewById<Button>(R.id.startButton).setOnClickListener {
            // GONE removes the overlay from layout entirely, so it takes no space after the start
            // tap.
            visibility = View.GONE
            HBAnalytics.logEvent(context, "weight_guide", "welcome_start_button_clicked")
        }
    }

}
