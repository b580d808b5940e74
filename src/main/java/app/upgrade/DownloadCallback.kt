/*
 * Receives the streamed package body and writes it to a cache file, reporting back through
 * runnables posted to UpgradeChecker.handler. Each chunk written posts a ProgressUpdater, and a
 * complete copy posts InstallRunnable. An unsuccessful response or an exception posts
 * DownloadFailedRunnable, and a transport failure posts DownloadProgressReset. These callbacks run
 * on the executor set up in startDownload, so all view changes go through the handler.
 */
package app.upgrade

import android.os.Environment
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.FileOutputStream

class DownloadCallback(val dialog: UpgradeChecker.UpgradeDialog) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Once the dialog is no longer showing, the response is dropped without reading the body
        // or posting anything.
        if (dialog.isShowing.not()) {
            return
        }
        val responseLog = "download apk response.code() : ${response.code()} \n response.message() : ${response.message()}"
        if (response.isSuccessful) {
            try {
                // The external cache is used when it is available and the internal cache
                // otherwise; both use the same file name under a Downloads subfolder.
                val tempFile: File = if (dialog.context.externalCacheDir == null) {
                    File(dialog.context.cacheDir.path + "/${Environment.DIRECTORY_DOWNLOADS}/waterpal_download.apk")
                } else {
                    File("${dialog.context.externalCacheDir?.path}/${Environment.DIRECTORY_DOWNLOADS}/waterpal_download.apk")
                }
                // An old copy is deleted so writing starts from an empty file. The parent folder
                // is created only when missing, and mkdir creates just one level.
                if (tempFile.exists()) {
                    tempFile.delete()
                } else if (tempFile.parentFile?.exists() == false) {
                    tempFile.parentFile?.mkdir()
                }
                tempFile.createNewFile()

                val fos = FileOutputStream(tempFile)
                val bis = response.body()?.byteStream() ?: return
                val buf = ByteArray(8192)
                var len: Int
                val total: Long = response.body()?.contentLength() ?: 0L
                // shared with every posted progress update, which reads the latest count
                val sum = Ref.IntRef()
                while (bis.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len)
                    sum.element += len
                    // One update is posted per chunk of up to 8192 bytes, so a 1 MB file (1048576
                    // bytes) gives at least 128 posts.
                    UpgradeChecker.handler.post(ProgressUpdater(this, sum, total))
                    val progressLog = "currentLength:${sum.element} totalLength:$total"
                }
                UpgradeChecker.handler.post(InstallRunnable(this, tempFile))
                // This return skips the failure post below, which runs only after an unsuccessful
                // response or a caught exception.
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        UpgradeChecker.handler.post(DownloadFailedRunnable(this))
    }

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        UpgradeChecker.handler.post(DownloadProgressReset(this))
        val errorLog = "download apk error code: ${throwable.message}"
    }
}
