package com.prinotec.waterpal.upgrade

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.widget.TextView
import com.prinotec.cnframework.HBActivity
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.upgrade.UpgradeManager
import com.prinotec.waterpal.until
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.io.File

/** checkUpgrade offers a newer release from the server, downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner::class)
class UpgradeManagerTest {
    private val server = StubServer.shared()
    private lateinit var activity: HBActivity

    @Before
    fun notCheckedYet() {
        activity = Robolectric.buildActivity(HBActivity::class.java).setup().get()
        // Clears the checked-upgrade flag under the key for 2.2.9, so checkUpgrade does not treat
        // that version as already checked by an earlier test.
        HBMMKV.putBoolean(UpgradeManager.MMKV_HAS_CHECKED_UPGRADE_PREFIX + "2.2.9", false)
    }

    @Test
    fun newerReleaseIsOfferedDownloadedAndHandedToTheInstaller() {
        // Bytes 0, 1, 2 and on, wrapping every 256, so a truncated or shifted download fails
        // assertArrayEquals.
        val apk = ByteArray(50_000) { it.toByte() }
        // 2.2.10 must count as newer than 2.2.9, which a plain string comparison would not give,
        // since "2.2.1" sorts before "2.2.9".
        server.publishRelease("2.2.10", "修复了提醒不响的问题", apk)
        UpgradeManager.checkUpgrade(activity)
        until { ShadowDialog.getLatestDialog() is UpgradeManager.UpgradeAlert }
        val dialog = ShadowDialog.getLatestDialog() as UpgradeManager.UpgradeAlert
        assertEquals("修复了提醒不响的问题", dialog.findViewById<TextView>(R.id.content).text.toString())

        // the downloaded archive reads as this app, signed as the installed one is
        val file = File(activity.externalCacheDir ?: activity.cacheDir, "Download/waterpal_download.apk")
        // Archive info is keyed by path, so it can be set before the download writes the file; its
        // signature matches the installed package's.
        val signature = Signature(ByteArray(16) { 7 })
        val packages = shadowOf(activity.packageManager)
        packages.getInternalMutablePackageInfo(activity.packageName).signatures = arrayOf(signature)
        packages.setPackageArchiveInfo(file.path, PackageInfo().apply {
            packageName = activity.packageName
            signatures = arrayOf(signature)
        })
        dialog.findViewById<View>(R.id.confirmButton).performClick()
        var install: Intent? = null
        until { install = shadowOf(activity.application).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals(activity.packageName + ".WPFileProvider", install!!.data!!.authority)
        assertArrayEquals(apk, file.readBytes())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun noNewerReleaseShowsNothing() {
        server.publishRelease("2.2.9", "", ByteArray(0))
        UpgradeManager.checkUpgrade(activity)
        // There is nothing to wait for when no dialog is expected, so the main looper runs for a
        // fixed 2 s of real time before the check.
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
