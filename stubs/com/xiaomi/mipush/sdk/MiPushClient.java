// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which is not served on Maven Central:
// registration gives a registration id made from the device (the app registers no receiver for it).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private static String regId;

    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {
        regId = pushstub.DeviceToken.of(context, "xiaomi");
        if (Logger.logger != null) Logger.logger.log("registered " + regId);
    }

    public static String getRegId(Context context) { return regId; }
}
