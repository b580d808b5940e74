/*
 * Shows a dialog, stretched to full width, from dialog_free_trial, with greatButton wired to a
 * DismissClickListener that holds this dialog, and logs an analytics event on every creation.
 */
package app.pet.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import com.prinotec.waterpal.R
import com.umeng.analytics.MobclickAgent
import app.base.BaseDialog

class FreeTrialDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window?.attributes
        // If the window is null, the width step is skipped and the dialog keeps its default width.
        params?.width = context.resources.displayMetrics.widthPixels
        window?.attributes = params
        setContentView(R.layout.dialog_free_trial)
        findViewById<AppCompatButton>(R.id.greatButton)!!.setOnClickListener(DismissClickListener(this))
        MobclickAgent.onEvent(context, "get_free_trial_alert_show", "get_free_trial_alert_show")
    }
}
