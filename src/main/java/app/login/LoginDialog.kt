/*
 * Sets up the login dialog's layout and gives the close icon and the login text the same click
 * listener type.
 */
package app.login

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.prinotec.waterpal.R
import app.base.BaseDialog
import unnamed.LoginPendingClickListener

class LoginDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558494)

        // Both views get a LoginPendingClickListener holding this dialog; only the integer, 0 here
        // and 1 below, differs. The !! throws if the layout lacks the id.
        findViewById<ImageView>(R.id.closeImageView)!!.setOnClickListener(LoginPendingClickListener(0, this))

        findViewById<TextView>(R.id.loginTextView)!!.setOnClickListener(LoginPendingClickListener(1, this))
    }
}
