// Stand-in helper shared by the push SDK stand-ins (com.vivo.push, com.huawei.hms.push, com.heytap.msp.push,
// com.xiaomi.mipush.sdk): the registration token, made from this device's id and the app's package.
package pushstub;

import android.content.Context;
import android.provider.Settings;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceToken {
    private DeviceToken() {}

    public static String of(Context context, String vendor) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = vendor + ":" + androidId + ":" + context.getPackageName();
        return vendor + "_" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** Whether this device is of the vendor (by Build.MANUFACTURER/BRAND), as each vendor's SDK checks. */
    public static boolean isMaker(String... names) {
        String maker = (android.os.Build.MANUFACTURER + " " + android.os.Build.BRAND).toLowerCase();
        for (String n : names) if (maker.contains(n)) return true;
        return false;
    }
}
