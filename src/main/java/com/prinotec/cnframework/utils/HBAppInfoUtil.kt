package com.prinotec.cnframework.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.prinotec.cnframework.HBApplication

object HBAppInfoUtil {
    /** Name of the calling process, e.g. "<package>:work"; null when the system does not list it. */
    fun getProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    /** When this app was first installed; 0 when its package cannot be read. */
    fun getFirstInstallTime(context: Context): Long = try {
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }

    fun isPackageExist(packageName: String): Boolean = try {
        HBApplication.context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun isIntentAvailable(intent: Intent): Boolean =
        HBApplication.context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
}
