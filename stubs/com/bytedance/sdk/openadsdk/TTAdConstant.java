// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// the constants the app passes.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
    int HORIZONTAL = 2;
    int DOWNLOAD_TYPE_NO_POPUP = 0;
    int DOWNLOAD_TYPE_POPUP = 1;
}
