/*
 * After MediaScannerConnection finishes scanning a file, broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE
 * with the resulting Uri through the stored context.
 */
package app.keepalive.device

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri

class MediaScanBroadcaster(val context: Context) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.setData(uri)
        context.sendBroadcast(mediaScanIntent)
    }
}
