// Stand-in for the Youliangbao ad SDK (com.pelridex.sdk), whose classes the first commit lacks:
// the init settings, kept as given.
package com.pelridex.sdk;

import android.content.Context;

public class WNAdConfig {
    public String appId;
    public boolean debug;
    public Context context;

    public static class Builder {
        private final WNAdConfig config = new WNAdConfig();
        public Builder setAppId(String v) { config.appId = v; return this; }
        public Builder setDebug(boolean v) { config.debug = v; return this; }
        public Builder setContext(Context v) { config.context = v; return this; }
        public WNAdConfig build() { return config; }
    }
}
