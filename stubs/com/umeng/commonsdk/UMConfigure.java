// Stand-in for Umeng's common SDK configuration (com.umeng.commonsdk.UMConfigure), which Maven Central
// does not serve. It keeps the app key and channel it was given; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean initialized;
    private static boolean logEnabled;

    public static void preInit(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
    }

    public static void init(Context context, String key, String channelId, int deviceType, String pushSecret) {
        preInit(context, key, channelId);
        initialized = true;
        if (logEnabled) {
            Log.d("UMConfigure", "init " + key + " channel " + channelId);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
