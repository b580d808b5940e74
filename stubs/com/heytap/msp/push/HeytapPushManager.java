// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push), which is not served on Maven Central: push is
// supported on OPPO/realme/OnePlus devices; register answers 0 with a register id made from the device.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.heytap.msp.push.callback.ICallBackResultService;

public final class HeytapPushManager {
    private static Context appContext;
    private static String registerID;

    private HeytapPushManager() {}

    public static void init(Context context, boolean debug) { appContext = context.getApplicationContext(); }

    public static boolean isSupportPush() { return pushstub.DeviceToken.isMaker("oppo", "realme", "oneplus"); }

    /**
     * appKey and appSecret are ignored here; the SDK sends them to the push server.
     */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appContext == null || !isSupportPush()) { callback.onRegister(-1, null); return; }
            registerID = pushstub.DeviceToken.of(context, "oppo");
            callback.onRegister(0, registerID);
        });
    }

    public static String getRegisterID() { return registerID; }
}
