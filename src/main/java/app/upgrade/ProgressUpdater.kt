/*
 * Writes the download percentage into the confirm button's text. The shared counter is read when
 * the runnable runs, not when it is posted; for example, 512 of 2048 bytes gives 25.
 */
package app.upgrade

import androidx.appcompat.widget.AppCompatButton
import com.prinotec.waterpal.R
import kotlin.jvm.internal.Ref

class ProgressUpdater(private val owner: DownloadCallback, private val progress: Ref.IntRef, private val total: Long) : Runnable {
    override fun run() {
        owner.dialog.findViewById<AppCompatButton>(R.id.confirmButton).text = owner.dialog.context.getString(R.string.iap_dialog_downloading_progress_text, (progress.element.toFloat() / total * 100).toInt())
    }
}
