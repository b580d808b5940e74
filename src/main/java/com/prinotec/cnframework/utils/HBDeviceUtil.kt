/*
 * Reports facts about the current device from system services and Build fields: a cached device
 * identifier, a hardware address, a phone identifier, maker checks, audio and ringer state,
 * orientation, screen and network status. getDeviceId joins the imei, androidId, serial and
 * deviceUUID properties, hashes them with getHashByString and bytesToHex, and keeps the result in
 * deviceId. If hashing yields nothing, it falls back to an id stored in HBMMKV. The other checks
 * read the application context from HBApplication on every call and keep no state, and
 * isUserPresented also asks HBKeyguardUtil.
 */
package com.prinotec.cnframework.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.prinotec.cnframework.HBApplication.Companion.context
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.cnframework.mmkv.HBMMKV
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

/**
 * Lint checks for permissions and API levels are silenced for the whole object; imei checks
 * READ_PHONE_STATE itself and isMediaRecordingMode checks SDK_INT first.
 */
@SuppressLint("MissingPermission", "NewApi")
object HBDeviceUtil {
    /**
     * Cache for getDeviceId; once it is non-empty, including when set from outside, getDeviceId
     * returns it without recomputing.
     */
    @JvmField
    var deviceId = ""
    /**
     * A fixed non-empty string, so getDeviceId adds the same text for it on every device.
     */
    val androidId: String
        get() = "android_id"
    val serial: String
        get() = try {
            Build.SERIAL
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    /**
     * Two hash codes, widened from Int to Long, form the UUID. The first hashes a fixed prefix
     * followed by one digit per Build field, the field's length modulo 10 (a BOARD of length 12
     * adds "2"). The second hashes Build.SERIAL. Any exception gives "".
     */
    val deviceUUID: String
        get() = try {
            val dev = "3883756" +
                    Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                    Build.DEVICE.length % 10 + Build.HARDWARE.length % 10 +
                    Build.ID.length % 10 + Build.MODEL.length % 10 +
                    Build.PRODUCT.length % 10 + Build.SERIAL.length % 10
            val serial = Build.SERIAL
            UUID(dev.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    // SHA1 of the available device identifiers; falls back to a persisted random id.
    fun getDeviceId(): String {
        if (deviceId.isNotEmpty()) {
            return deviceId
        }
        // Parts are appended in a fixed order, each but the last followed by "|", so the hash
        // changes if any part or the order changes; with no imei the text starts "android_id|".
        val sb = StringBuilder()
        if (imei.isNotEmpty()) {
            sb.append(imei).append("|")
        }
        if (androidId.isNotEmpty()) {
            sb.append(androidId).append("|")
        }
        if (serial.isNotEmpty()) {
            sb.append(serial).append("|")
        }
        if (deviceUUID.isNotEmpty()) {
            sb.append(deviceUUID)
        }
        try {
            if (sb.isNotEmpty()) {
                // SHA1 gives 20 bytes, so hex is 40 uppercase characters; an empty digest leaves
                // hex empty and falls through to the stored id.
                val bytes = sb.toString().getHashByString()
                val hex = bytesToHex(bytes)
                if (hex.isNotEmpty()) {
                    deviceId = hex
                    return deviceId
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If nothing is stored under "HBDeviceId", a random UUID without dashes (32 hex
        // characters) is saved, so later runs return the same value.
        deviceId = HBMMKV.getString("HBDeviceId", "")
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "")
            HBMMKV.putString("HBDeviceId", deviceId)
        }
        return deviceId
    }

    /**
     * Trims leading and trailing characters up to the space character; a null manufacturer gives
     * "".
     */
    val manufacturer: String
        get() = Build.MANUFACTURER?.trim { it <= ' ' } ?: ""
    val macAddress: String
        get() = try {
            // eth1 is tried before wlan0; if neither exists, the fixed fallback address is
            // returned, as on SocketException.
            var interfaceName: NetworkInterface? = NetworkInterface.getByName("eth1")
            if (interfaceName == null) {
                interfaceName = NetworkInterface.getByName("wlan0")
            }
            if (interfaceName != null) {
                val buf = StringBuffer()
                val addrs = interfaceName.hardwareAddress ?: ByteArray(0)
                // hardwareAddress may be null for an interface, and is then treated as an empty
                // address.
                for (addr in addrs) {
                    // %02X prints each byte as two unsigned uppercase hex digits plus a colon, so
                    // bytes 0x0A and -1 give "0A:FF:", and "0A:FF" once the trailing colon is
                    // dropped.
                    buf.append(String.format("%02X:", addr))
                }
                if (buf.isNotEmpty()) {
                    buf.deleteCharAt(buf.length - 1)
                }
                buf.toString()
            } else {
                "02:00:00:00:00:00"
            }
        } catch (e: SocketException) {
            e.reportException()
            "02:00:00:00:00:00"
        }
    val imei: String
        get() {
            try {
                // The telephony id is read only when READ_PHONE_STATE is granted; a null id, a
                // missing permission or any exception all return "".
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    telephonyManager.deviceId?.let {
                        return it
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    private fun bytesToHex(bytes: ByteArray): String {
        val hex = StringBuilder()
        for (b in bytes) {
            // Masking keeps bytes unsigned: -1 becomes 255, giving "ff" rather than "ffffffff". A
            // value of 10 gives "a" and is padded to "0a", so each byte takes two characters.
            val str = Integer.toHexString(0xFF and b.toInt())
            if (str.length == 1) {
                hex.append("0")
            }
            hex.append(str)
        }
        return hex.toString().uppercase(Locale.ENGLISH)
    }

    private fun String.getHashByString(): ByteArray {
        return try {
            // Any failure returns an empty array, which getDeviceId treats as a failed hash; the
            // string is encoded as UTF-8.
            val md = MessageDigest.getInstance("SHA1")
            md.reset()
            md.update(this.toByteArray())
            md.digest()
        } catch (ex: Exception) {
            "".toByteArray()
        }
    }

    fun isAudioOrVideoChatMode(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
    }

    fun isCallingMode(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.mode == AudioManager.MODE_IN_CALL
    }

    fun isEntertainmentMode(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.isMusicActive
    }

    fun isHuawei(): Boolean {
        // Substring checks on the lowercased manufacturer, so either name anywhere in it matches.
        return manufacturer.lowercase(Locale.getDefault()).contains("huawei") || manufacturer.lowercase(Locale.getDefault()).contains("honor")
    }

    fun isIncomingCallMode(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.mode == AudioManager.MODE_RINGTONE
    }

    fun isLandscapeMode(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun isLeTV(): Boolean {
        return manufacturer.lowercase(Locale.getDefault()).contains("letv")
    }

    fun isMediaRecordingMode(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // activeRecordingConfigurations exists only from API 24, so older devices report false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioManager.activeRecordingConfigurations.isNotEmpty()
        } else {
            false
        }
    }

    fun isMeizu(): Boolean {
        return manufacturer.lowercase(Locale.getDefault()).contains("meizu")
    }

    fun isNetworkConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network this is null, and the result is false.
        val activeNetInfo = connectivityManager.activeNetworkInfo
        return activeNetInfo != null && activeNetInfo.isConnected
    }

    fun isOPPO(): Boolean {
        return manufacturer.lowercase(Locale.getDefault()).contains("oppo")
    }

    fun isPortraitMode(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun isSamsung(): Boolean {
        return manufacturer.lowercase(Locale.getDefault()).contains("samsung")
    }

    fun isScreenOn(): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isInteractive
    }

    fun isSilentMode(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT
    }

    fun isSmartisan(): Boolean {
        return manufacturer.lowercase(Locale.getDefault()).contains("smartisan")
    }

    fun isUserPresented(): Boolean {
        // True only when the keyguard is not showing and the screen is interactive; a keyguard
        // lookup failure counts as not locked.
        return !HBKeyguardUtil.inKeyGuardMode() && isScreenOn()
    }

    fun isVIVO(): Boolean {
        return manufacturer.lowercase(Locale.getDefault()).contains("vivo")
    }

    fun isVibrateMode(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE
    }

    fun isXiaomi(): Boolean {
        return manufacturer.lowercase(Locale.getDefault()).contains("xiaomi")
    }
}
