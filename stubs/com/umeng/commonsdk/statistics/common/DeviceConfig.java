// Stand-in for Umeng's device information helper (com.umeng.commonsdk.statistics.common.DeviceConfig),
// which Maven Central does not serve.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps cannot read the real MAC address since Android 6; this is the value the system gives them. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
