/*
 * A bottom dialog with a title, a confirm button and an optional cancel button, all labelled from
 * the constructor. onCreate inflates bottom_dialog and fills each view only if it is found.
 * Confirm clicks go to a DialogCallbackClickListener with code 0 and cancel clicks with code 1,
 * each given this dialog. onConfirm, onCancel and autoDismiss are public fields that callers set,
 * and setConfirmListener is shorthand for assigning onConfirm.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.BaseDialog
import com.prinotec.waterpal.R
import unnamed.DialogCallbackClickListener

class PermissionDialog(context: Context, private val titleText: String, private val confirmButtonText: String, private val cancelText: String? = null) : BaseDialog(context!!) {
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    var autoDismiss: Boolean = true
    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    fun setConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }
    private var messageView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_dialog)
        messageView = findViewById<TextView?>(R.id.title)
        if (messageView != null) {
            messageView!!.text = titleText
        }
        confirmButton = findViewById<Button?>(R.id.btn_yes)
        if (confirmButton != null) {
            confirmButton!!.text = confirmButtonText
        }
        if (confirmButton != null) {
            confirmButton!!.setOnClickListener(DialogCallbackClickListener(0, this))
        }
        cancelButton = findViewById<Button?>(R.id.btn_no)
        // A null cancelText sets the cancel button to GONE so only confirm remains. Any non-null
        // text shows the button, labels it and wires its click.
        if (cancelText == null) {
            if (cancelButton != null) {
                cancelButton!!.visibility = View.GONE
            }
        } else {
            if (cancelButton != null) {
                cancelButton!!.visibility = View.VISIBLE
            }
            if (cancelButton != null) {
                cancelButton!!.text = cancelText
            }
            if (cancelButton != null) {
                cancelButton!!.setOnClickListener(DialogCallbackClickListener(1, this))
            }
        }
    }
}
