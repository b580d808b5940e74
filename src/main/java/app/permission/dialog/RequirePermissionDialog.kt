/*
 * Dialog asking the user to grant a permission. The showExplanation flag picks the body text. Both
 * the explain and the confirm buttons use SystemWhitelistClickListener, and only its first
 * argument, 0 or 1, tells them apart.
 */
package app.permission.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prinotec.waterpal.R
import app.base.BaseDialog
import unnamed.SystemWhitelistClickListener

class RequirePermissionDialog(context: Context, val showExplanation: Boolean) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every lookup below searches this layout. Because the results are used through safe
        // calls, a view the layout lacks is simply left unwired.
        setContentView(R.layout.dialog_require_permission)

        // Explanation
        findViewById<View>(R.id.explain)?.setOnClickListener(SystemWhitelistClickListener(0, this))

        // When true, both the header and the content get the "you modify" texts. Otherwise only
        // the content changes, and the header keeps whatever text the layout gives it.
        if (showExplanation) {
            // Header
            val headerView = findViewById<TextView>(R.id.dialog_header)
            // Content
            val contentView = findViewById<TextView>(R.id.dialog_content)

            headerView?.setText(R.string.require_dialog_header_you_modify)
            // The app name is passed as the format argument of the content string.
            contentView?.text = context.getString(R.string.require_dialog_content_you_modify, context.getString(com.prinotec.waterpal.R.string.app_name))
        } else {
            val contentView = findViewById<TextView>(R.id.dialog_content)
            contentView?.let {
                it.text = context.getString(R.string.require_dialog_content, context.getString(com.prinotec.waterpal.R.string.app_name))
            }
        }

        // Confirm
        findViewById<View>(R.id.confirm)?.setOnClickListener(SystemWhitelistClickListener(1, this))
    }
}
