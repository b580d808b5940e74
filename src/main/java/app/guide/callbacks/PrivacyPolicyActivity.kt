/*
 * Non-cancelable BaseDialog over a BaseActivity that shows a title formatted with the app name and
 * two buttons, agree and disagree, both handled by PrivacyDialogClickListener, told apart by its
 * first argument (0 for agree, 1 for disagree) and given this dialog.
 */
package app.guide.callbacks

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.ui.BaseActivity
import app.base.BaseDialog
import com.prinotec.waterpal.R
import unnamed.PrivacyDialogClickListener

class PrivacyPolicyActivity(val activity: BaseActivity) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(2131558467)
        // Transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back press and outside touches do not close the dialog, so leaving it rests on the two
        // button handlers.
        setCancelable(false)

        val appName = activity.getString(com.prinotec.waterpal.R.string.app_name)
        // The app name is passed as the format argument of the title string.
        findViewById<AppCompatTextView>(R.id.title).text = activity.getString(2131886653, appName)
        findViewById<AppCompatButton>(R.id.agreeButton).setOnClickListener(
                PrivacyDialogClickListener(0, this))
        findViewById<AppCompatButton>(R.id.disagreeButton).setOnClickListener(
                PrivacyDialogClickListener(1, this))
    }
}
