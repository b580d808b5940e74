/*
 * Runs on the shared handler after an unsuccessful response or a write error and puts the upgrade
 * dialog into its retry state. The progress bar is hidden and the content text shows the upgrade
 * error message. The confirm button reads retry and is clickable and enabled again, so a tap calls
 * startDownload anew.
 */
package app.upgrade

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.prinotec.waterpal.R

class DownloadFailedRunnable(private val owner: DownloadCallback) : Runnable {
    override fun run() {
        owner.dialog.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        owner.dialog.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
        owner.dialog.findViewById<TextView>(R.id.content).text = owner.dialog.context.getString(R.string.upgrade_error_tips)
        owner.dialog.findViewById<AppCompatButton>(R.id.confirmButton).text = owner.dialog.context.getString(R.string.update_dialog_retry)
        owner.dialog.findViewById<AppCompatButton>(R.id.confirmButton).isClickable = true
        owner.dialog.findViewById<AppCompatButton>(R.id.confirmButton).isEnabled = true
    }
}
