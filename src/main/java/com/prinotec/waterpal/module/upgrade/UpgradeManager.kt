/*
 * Offers an in-app upgrade: asks the server once for new-version info, shows a dialog when a newer
 * version is reported, then streams the APK to the cache directory and hands it to the system
 * installer. checkUpgrade leads to showUpgradeAlert, which shows UpgradeAlert; its confirm button
 * starts downloadApk, and a verified file reaches installApp. Network callbacks run on a
 * background executor and reach the dialog's views only through the shared handler.
 */
package com.prinotec.waterpal.module.upgrade

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import com.prinotec.cnframework.HBActivity
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.ResultData
import com.prinotec.waterpal.request.UserRequestHelper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

object UpgradeManager {

    /**
     * Prefix of the HBMMKV key that records whether a check has been done; checkUpgrade appends
     * the version literal to it.
     */
    const val MMKV_HAS_CHECKED_UPGRADE_PREFIX = "MMKV_HAS_CHECKED_UPGRADE_PREFIX_"
    /**
     * Handler() binds to the Looper of the thread on which UpgradeManager is first initialized.
     * The posted view updates below rely on that being the main thread.
     */
    private val handler = Handler()

    /**
     * Shows nothing if either the description or the APK URL is empty, so a partial server reply
     * never opens an unusable dialog.
     */
    fun showUpgradeAlert(activity: HBActivity, upgradeDesc: String, apkUrl: String) {
        if (upgradeDesc.isNotEmpty() && apkUrl.isNotEmpty()) {
            val alert = UpgradeAlert(activity, upgradeDesc, apkUrl)
            alert.ownerActivity = activity
            activity.showDialog(alert)
        }
    }

    /**
     * Dialog that shows the upgrade text and, after confirmation, replaces it with a progress bar
     * while the download runs.
     */
    class UpgradeAlert(context: Context, val upgradeDesc: String, val apkUrl: String) : HBAlertDialog(context) {
        private fun downloadApk() {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.VISIBLE
            val content = findViewById<TextView>(R.id.content)
            content.visibility = View.INVISIBLE


            // The callback executor is a new single thread, so onResponse does its blocking file
            // I/O off the main thread. With an absolute apkUrl, Retrofit's @Url replaces this base
            // URL.
            val retrofit = Retrofit.Builder().baseUrl(System.getProperty("waterpal.baseUrl", "https://apk-host.example/")).callbackExecutor(Executors.newSingleThreadExecutor()).build()
            val downloadApk = retrofit.create(DownloadApk::class.java)
            downloadApk.downloadApk(apkUrl).enqueue(object : Callback<ResponseBody> {
                // Restores the text view, shows the error message and re-enables the confirm
                // button so the user can try again.
                override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    handler.post(object : Runnable {
                        override fun run() {
                            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                            progressBar.visibility = View.INVISIBLE
                            val content = findViewById<TextView>(R.id.content)
                            content.visibility = View.VISIBLE
                            content.text = context.getString(R.string.net_work_upgrade_error_string)
                            val confirmButton = findViewById<AppCompatButton>(R.id.confirmButton)
                            confirmButton.text = context.getString(R.string.net_work_error_button_string)
                            confirmButton.isClickable = true
                            confirmButton.isEnabled = true
                        }
                    })
                    throwable.message
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // If the dialog was dismissed while the request was pending, nothing is
                    // written and no UI is touched.
                    if (!isShowing) {
                        return
                    }
                    val code = response.raw().code
                    if (response.isSuccessful) {
                        try {
                            var currentLength = 0
                            // Writes to Download/waterpal_download.apk under the external cache
                            // directory, or under the internal cache when external storage is
                            // unavailable.
                            val file = if (context.externalCacheDir == null) File(context.cacheDir.path + "/Download/waterpal_download.apk") else File("${context.externalCacheDir?.path}/Download/" + "waterpal_download.apk")
                            // An earlier download is deleted and recreated empty. Otherwise the
                            // parent folder is created, so createNewFile does not fail on a
                            // missing directory.
                            if (file.exists()) {
                                file.delete()
                            } else {
                                val parent = file.parentFile
                                if (parent != null && !parent.exists()) {
                                    parent.mkdir()
                                }
                            }
                            file.createNewFile()
                            val fileOutputStream = FileOutputStream(file)
                            // @Streaming keeps the body unbuffered, so the APK is copied chunk by
                            // chunk rather than held in memory.
                            val inputStream = response.body()?.source()?.inputStream()
                            if (inputStream != null) {
                                val byteArray = ByteArray(DEFAULT_BUFFER_SIZE)
                                // Used only for the percentage. With 512000 of 1024000 bytes read,
                                // the progress value is 50.
                                val totalLength = response.body()?.contentLength() ?: 0L
                                var length: Int
                                while (inputStream.read(byteArray).also { length = it } != -1) {
                                    fileOutputStream.write(byteArray, 0, length)
                                    currentLength += length
                                    // One post per chunk read. Each runnable reads currentLength
                                    // when it runs, not when it was posted.
                                    handler.post(object : Runnable {
                                        override fun run() {
                                            val confirmButton = findViewById<AppCompatButton>(R.id.confirmButton)
                                            confirmButton.text = context.getString(R.string.downloading_progress, (currentLength / totalLength.toFloat() * 100).toInt())
                                        }
                                    })

                                }
                                fileOutputStream.close()
                                // A mismatched file is removed, and the thrown exception is caught
                                // below, which leads to the same error UI as a failed request.
                                if (!isSignedLikeThisApp(file)) {
                                    file.delete()
                                    throw SecurityException("Downloaded package does not match the installed application")
                                }
                                // Installation and dismissal run on the handler's thread because
                                // they start an activity and change the dialog.
                                handler.post(object : Runnable {
                                    override fun run() {
                                        installApp(file)
                                        dismiss()
                                    }
                                })
                                return
                            }
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Reached for non-2xx responses and for any exception during the copy or the
                    // check.
                    handler.post(object : Runnable {
                        override fun run() {
                            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                            progressBar.visibility = View.INVISIBLE
                            val content = findViewById<TextView>(R.id.content)
                            content.visibility = View.VISIBLE
                            content.text = context.getString(R.string.net_work_upgrade_error_string)
                            val confirmButton = findViewById<AppCompatButton>(R.id.confirmButton)
                            confirmButton.text = context.getString(R.string.net_work_error_button_string)
                            confirmButton.isClickable = true
                            confirmButton.isEnabled = true
                        }
                    })
                }
            })
        }

        /**
         * Accepts the file only if the system can parse it, it has this app's package name, and
         * its non-empty signature set equals the installed package's signature set. A parse
         * failure, a missing signature list or any difference returns false.
         */
        @Suppress("DEPRECATION")
        private fun isSignedLikeThisApp(file: File): Boolean {
            val packageManager = context.packageManager
            val archive = packageManager.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != context.packageName) return false
            val installed = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val archiveSignatures = archive.signatures?.toSet()
            return !archiveSignatures.isNullOrEmpty() && archiveSignatures == installed.signatures?.toSet()
        }

        /**
         * From Android N on, the file is shared through the FileProvider authority packageName +
         * ".WPFileProvider" with a read grant. Older versions get a plain file Uri. Both branches
         * add FLAG_ACTIVITY_NEW_TASK.
         */
        fun installApp(file: File) {
            val intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val contentUri = FileProvider.getUriForFile(context, context.packageName + ".WPFileProvider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
            context.startActivity(intent)
        }

        /**
         * Fills the layout with the server's description. Cancel only dismisses the dialog, and
         * confirm starts the download.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.alert_upgrade)
            val content = findViewById<TextView>(R.id.content)
            content.text = upgradeDesc
            val cancelButton = findViewById<AppCompatButton>(R.id.cancelButton)
            cancelButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })
            val confirmButton = findViewById<AppCompatButton>(R.id.confirmButton)
            // Disabling the button first means repeated taps cannot start parallel downloads into
            // the same file. It is re-enabled only on the error paths.
            confirmButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val confirmButton = findViewById<AppCompatButton>(R.id.confirmButton)
                    confirmButton.text = context.getString(R.string.downloading_progress, 0)
                    confirmButton.isClickable = false
                    confirmButton.isEnabled = false
                    Toast.makeText(context, context.getString(R.string.downloading_apk), Toast.LENGTH_LONG).show()
                    downloadApk()
                }
            })
        }
    }

    /**
     * Retrofit interface for fetching the APK from a full URL, as a raw, streamed body.
     */
    interface DownloadApk {
        @Streaming
        @GET
        fun downloadApk(@Url url: String): Call<ResponseBody>
    }

    /**
     * Runs at most once per value of the key. The flag is stored before the request is sent, so a
     * failed or rejected request is not retried under the same key.
     */
    fun checkUpgrade(activity: HBActivity) {
        // Only ask the server once per installed version
        val checked = HBMMKV.getBoolean("${MMKV_HAS_CHECKED_UPGRADE_PREFIX}2.2.9", false)
        if (checked) {
            return
        } else {
            HBMMKV.putBoolean("${MMKV_HAS_CHECKED_UPGRADE_PREFIX}2.2.9", true)
        }
        UserRequestHelper.getNewVersionInfo(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                val jsonObj = resultData.data as JSONObject
                // A missing field defaults to 0, and any value other than 1 ends the check without
                // a dialog.
                val isNeedUpgrade = jsonObj.optInt("is_need_upgrade", 0)
                val version = jsonObj.optString("version")
                if (isNeedUpgrade != 1) {
                    return
                }
                // Compared part by part as numbers: 2.2.10 is newer than 2.2.9.
                val parts = version.split(".").map { it.toIntOrNull() ?: 0 }
                // Both lists are padded with zeros to equal length and compared pairwise, and the
                // first unequal pair decides. For example, "2.3" becomes [2,3,0,0,0] against
                // [2,2,9,0,0], and the pair (3,2) is found. Non-numeric parts count as 0.
                val differing = (parts + List(3) { 0 }).zip(listOf(2, 2, 9) + List(parts.size) { 0 }).firstOrNull { it.first != it.second }
                // An equal version such as "2.2.9" yields no differing pair, so no dialog is
                // shown. An older version, such as "2.1" with the pair (1,2), is skipped as well.
                if (differing != null && differing.first > differing.second) {
                    val upgradeDesc = jsonObj.optString("description")
                    val apkUrl = jsonObj.optString("apk_url")
                    showUpgradeAlert(activity, upgradeDesc, apkUrl)
                }
            }
        })

    }
}
