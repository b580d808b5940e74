package ad.device.id;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * Builds device identifiers by joining whichever sources are available, then hashing them with
 * SHA-1.
 */
public class DeviceIdUtil {

    /**
     * This is written only when both builders fall back to a random UUID, and it is never read
     * here.
     */
    public static String deviceIdCache = "";

    /**
     * The identifier is stable only while the source values stay the same. When every source is
     * empty, or hashing gives an empty string, a new random UUID is returned on every call.
     */
    public static String getSettingsDeviceId(final Context context) {
        StringBuilder deviceId = new StringBuilder();
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // buildUuidFromHardware returns "" on failure, so uuid is never null here.
        String uuid = buildUuidFromHardware().replace("-", "");
        // Empty sources are skipped, so a missing value does not leave a stray "|" separator.
        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId).append("|");
        }
        if (serial != null && serial.length() > 0) {
            deviceId.append(serial).append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            deviceId.append(uuid);
        }
        if (deviceId.length() > 0) {
            try {
                // A SHA-1 digest is 20 bytes, which gives a 40-character uppercase hex string.
                byte[] hex = sha1Bytes(deviceId.toString());
                String sha1 = toHexString(hex);
                if (sha1 != null && sha1.length() > 0) {
                    return sha1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A random UUID without dashes is 32 hex characters. Callers can tell this fallback apart
        // from the 40-character hash by its length.
        String uuidString = UUID.randomUUID().toString().replace("-", "");
        deviceIdCache = uuidString;
        return deviceIdCache;
    }

    /**
     * This works like getSettingsDeviceId but puts the IMEI first, so the result differs whenever
     * an IMEI is readable.
     */
    public static String getImeiBasedId(final Context context) {
        StringBuilder deviceId = new StringBuilder();
        String imei = getImei(context);
        // imeiKey is built but never used.
        String imeiKey = "imei:" + imei;
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String uuid = buildUuidFromHardware().replace("-", "");
        if (imei != null && imei.length() > 0) {
            deviceId.append(imei).append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId).append("|");
        }
        if (serial != null && serial.length() > 0) {
            deviceId.append(serial).append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            deviceId.append(uuid);
        }
        if (deviceId.length() > 0) {
            try {
                byte[] hex = sha1Bytes(deviceId.toString());
                String sha1 = toHexString(hex);
                if (sha1 != null && sha1.length() > 0) {
                    return sha1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String uuidString = UUID.randomUUID().toString().replace("-", "");
        deviceIdCache = uuidString;
        return deviceIdCache;
    }

    /**
     * The runtime check below replaces the lint permission check that is suppressed here.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(final Context context) {
        // Returns "" rather than null on a null context, a missing permission, a null id or any
        // exception.
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String deviceId = tm.getDeviceId();
            if (deviceId == null) {
                return "";
            }
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds a UUID from Build fields. Only the length of each field, mod 10, is used, so
     * different devices can collide.
     */
    public static String buildUuidFromHardware() {
        try {
            StringBuilder buffer = new StringBuilder();
            String ids = buffer.append("38837")
                .append("56")
                .append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.HARDWARE.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.SERIAL.length() % 10)
                .toString();
            // An int hashCode is sign-extended to long for the UUID, so the high 32 bits are
            // either all zeros or all ones.
            int mostSigBits = ids.hashCode();
            int leastSigBits = Build.SERIAL.hashCode();
            UUID uuid = new UUID(mostSigBits, leastSigBits);
            return uuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * On any failure this returns an empty array, so toHexString then yields "".
     */
    public static byte[] sha1Bytes(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();
            md.update(source.getBytes("UTF-8"));
            return md.digest();
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xFF mask turns a negative byte into 0..255. For example, (byte)-1 becomes
            // "ff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit values are padded to keep two characters per byte. For example, 0x0a
            // becomes "0a".
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        // A fixed locale is passed so that the uppercasing of hex digits does not depend on the
        // device locale.
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    /** The names the request builders call these by. */
    public static String createDeviceId(Context context) {
        return getSettingsDeviceId(context);
    }

    public static String getIMEI(Context context) {
        return getImei(context);
    }

    public static String createImeiDeviceId(Context context) {
        return getImeiBasedId(context);
    }

    public static String getImeiBasedIdentifier(Context context) {
        return getImeiBasedId(context);
    }
}
