/*
 * On the shared handler, launches installation of the downloaded file and then closes the upgrade
 * dialog.
 */
package app.upgrade

import java.io.File

class InstallRunnable(private val owner: DownloadCallback, private val apkFile: File) : Runnable {
    override fun run() {
        owner.dialog.installApk(apkFile)
        owner.dialog.dismiss()
    }
}
