// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served on Maven Central:
// video settings, kept as given.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static final class VideoPlayPolicy {
        public static final int UNKNOWN = 0;
        public static final int AUTO = 1;
        public static final int MANUAL = 2;
    }

    public int autoPlayPolicy;
    public boolean autoPlayMuted;
    public boolean detailPageMuted;

    public static class Builder {
        private final VideoOption option = new VideoOption();
        public Builder setAutoPlayPolicy(int v) { option.autoPlayPolicy = v; return this; }
        public Builder setAutoPlayMuted(boolean v) { option.autoPlayMuted = v; return this; }
        public Builder setDetailPageMuted(boolean v) { option.detailPageMuted = v; return this; }
        public VideoOption build() { return option; }
    }
}
