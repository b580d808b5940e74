// Stand-in for the vivo push SDK (com.vivo.push), which is not served on Maven Central: supported on vivo
// devices; turning push on answers 0 and gives a registration id made from the device.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient instance;
    private Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isSupport() { return pushstub.DeviceToken.isMaker("vivo"); }

    public void initialize() { initialized = true; }

    public void turnOnPush(IPushActionListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (!initialized) { listener.onStateChanged(101); return; }
            regId = pushstub.DeviceToken.of(context, "vivo");
            listener.onStateChanged(0);
        });
    }

    public String getRegId() { return regId; }
}
