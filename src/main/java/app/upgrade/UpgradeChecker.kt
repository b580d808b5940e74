/*
 * Drives the in-app upgrade. checkUpgrade asks the server once per stored flag,
 * UpgradeCheckCallback calls showDialog, and the dialog's confirm button starts a streamed
 * download. Its DownloadCallback then posts progress, failure and install steps back through the
 * shared handler. The companion holds the single shared instance and that handler.
 */
package app.upgrade

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import app.network.api.ApiService
import com.prinotec.waterpal.R
import app.ui.BaseActivity
import app.base.BaseDialog
import app.storage.KeyValueStore
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.io.File
import java.util.concurrent.Executors

class UpgradeChecker {
    fun checkUpgrade(activity: BaseActivity) {
        // The flag is stored before the request is sent, so this key triggers at most one check,
        // even when the request fails.
        if (KeyValueStore.getBoolean("MMKV_HAS_CHECKED_UPGRADE_PREFIX_2.3.8", false)) {
            return
        }
        KeyValueStore.putBoolean("MMKV_HAS_CHECKED_UPGRADE_PREFIX_2.3.8", true)

        ApiService.instance.fetchUpgradeInfo(UpgradeCheckCallback(activity))
    }

    fun showDialog(activity: BaseActivity, upgradeDesc: String, apkUrl: String) {
        // Nothing is shown when the description or the URL is empty, which is what optString gives
        // for missing keys.
        if (upgradeDesc.isEmpty() || apkUrl.isEmpty()) {
            return
        }
        UpgradeDialog(activity, upgradeDesc, apkUrl).apply {
            ownerActivity = activity
            activity.showDialog(this)
        }
    }

    interface UpgradeApi {
        @Streaming
        @GET
        fun downloadApk(@Url apkUrl: String): Call<ResponseBody>
    }

    class UpgradeDialog(context: Context, private val upgradeDesc: String, private val apkUrl: String) : BaseDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_upgrade_layout)
            findViewById<TextView>(R.id.content).text = upgradeDesc
            findViewById<AppCompatButton>(R.id.cancelButton).setOnClickListener {
                dismiss()
            }
            findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener {
                startDownload()
            }
        }

        private fun startDownload() {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.content).visibility = View.INVISIBLE
            // Callbacks run on a new single-thread executor rather than the main thread, so
            // DownloadCallback writes the file there.
            Retrofit.Builder()
                .baseUrl(System.getProperty("waterpal.baseUrl", "https://oss.example/"))
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build()
                .create(UpgradeApi::class.java)
                .downloadApk(apkUrl)
                .enqueue(DownloadCallback(this))
        }

        fun installApk(apkFile: File) {
            val intent = Intent(Intent.ACTION_VIEW)
            // From API 24 a plain file URI cannot be shared with another app, so a FileProvider
            // content URI with a read grant is used. Its authority must match a provider declared
            // for the app.
            if (Build.VERSION.SDK_INT >= 24) {
                val apkUri = FileProvider.getUriForFile(context, "${context.packageName}.WPFileProvider", apkFile)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            }

            context.startActivity(intent)
        }
    }

    companion object {
        val instance = UpgradeChecker()

        /**
         * Handler() binds to the looper of the thread that first loads the companion, so that
         * thread must be the main one for posted view updates.
         */
        val handler = Handler()
    }
}
