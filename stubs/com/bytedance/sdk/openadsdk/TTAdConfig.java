// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// the init settings, kept as given.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public String appId;
    public String appName;
    public boolean debug;
    public boolean supportMultiProcess;
    public boolean allowShowNotify;
    public int[] directDownloadNetworkType = new int[0];
    public String[] needClearTaskReset = new String[0];

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();
        public Builder appId(String v) { config.appId = v; return this; }
        public Builder appName(String v) { config.appName = v; return this; }
        public Builder debug(boolean v) { config.debug = v; return this; }
        public Builder supportMultiProcess(boolean v) { config.supportMultiProcess = v; return this; }
        public Builder allowShowNotify(boolean v) { config.allowShowNotify = v; return this; }
        public Builder directDownloadNetworkType(int... types) { config.directDownloadNetworkType = types; return this; }
        public Builder needClearTaskReset(String... names) { config.needClearTaskReset = names; return this; }
        public TTAdConfig build() { return config; }
    }
}
