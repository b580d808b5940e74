package client.common.app.base.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/**
 * Called when the media scanner has added an image saved to the gallery (feedback screen's
 * QR image); it logs where the image was added.
 */
class ScanCompletedListener(private val context: Context) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.d("ScanCompleted", "${context.packageName}: $path -> $uri")
    }
}
