// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// init succeeds; the ad manager hands out placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface InitCallback {
        void success();
        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initialized;

    private TTAdSdk() {}

    /**
     * The config is unread here, unlike the Pangle SDK.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        initialized = true;
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        init(context, config);
        if (callback != null) adstub.PlaceholderAd.post(callback::success);
    }

    public static boolean isInitSuccess() { return initialized; }

    public static TTAdManager getAdManager() { return MANAGER; }
}
