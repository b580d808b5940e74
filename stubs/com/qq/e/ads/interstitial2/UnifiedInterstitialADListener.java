// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served on Maven Central:
// the interstitial callbacks.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();
    void onVideoCached();
    void onNoAD(AdError error);
    void onADOpened();
    void onADExposure();
    void onADClicked();
    void onADLeftApplication();
    void onADClosed();
    default void onRenderSuccess() {}
    default void onRenderFail() {}
}
