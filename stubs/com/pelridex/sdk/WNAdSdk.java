// Stand-in for the Youliangbao ad SDK (com.pelridex.sdk), whose classes the first commit lacks:
// initialize succeeds; the ad manager loads placeholder reward videos.
package com.pelridex.sdk;

public final class WNAdSdk {
    public static class AdManager {
        public void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener) {
            if (config == null) {
                adstub.PlaceholderAd.post(() -> listener.onError(-1, "WNAdSdk not initialized"));
                return;
            }
            WNRewardVideoAd ad = new WNRewardVideoAd();
            adstub.PlaceholderAd.post(() -> listener.onLoad(ad));
        }
    }

    private static final AdManager MANAGER = new AdManager();
    private static WNAdConfig config;

    private WNAdSdk() {}

    public static void initialize(WNAdConfig appConfig) { config = appConfig; }

    public static AdManager getAdManager() { return MANAGER; }
}
