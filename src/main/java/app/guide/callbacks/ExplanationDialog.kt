/*
 * Non-cancelable consent dialog: it shows the explanation text with the app name filled in and
 * gives each of its four clickable views a PolicyLinkClickListener with its own index from 0 to 3.
 * Dismissal is forwarded to the activity only when it implements OnDismissListener.
 */
package app.guide.callbacks

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.ui.BaseActivity
import app.base.BaseDialog
import com.prinotec.waterpal.R.id
import com.prinotec.waterpal.R
import unnamed.PolicyLinkClickListener

class ExplanationDialog(val activity: BaseActivity) : BaseDialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is passed as a raw resource id, not as an R constant.
        setContentView(2131558488)
        // Clears the default window background, so only the layout itself is drawn.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and taps outside do not close it, so the user has to answer through its
        // views.
        setCancelable(false)
        // The activity waiting for the consent (the launcher) goes on when the dialog is dismissed.
        setOnDismissListener(activity as? DialogInterface.OnDismissListener)
        val appName = activity.getString(R.string.app_name)
        // The app name fills the format argument of the explanation string.
        findViewById<AppCompatTextView>(id.explanation).text = activity.getString(2131886788, appName)
        // Indexes 0 and 1 go to the terms and privacy texts and 2 and 3 to disagree and agree, and
        // the listener tells them apart by this number.
        findViewById<AppCompatTextView>(id.termsOfServiceTextView).setOnClickListener(PolicyLinkClickListener(0, this))
        findViewById<AppCompatTextView>(id.privacyPolicyTextView).setOnClickListener(PolicyLinkClickListener(1, this))
        findViewById<AppCompatButton>(id.disagreeButton).setOnClickListener(PolicyLinkClickListener(2, this))
        findViewById<AppCompatButton>(id.agreeButton).setOnClickListener(PolicyLinkClickListener(3, this))
    }
}
