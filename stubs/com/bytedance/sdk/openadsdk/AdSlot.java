// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which is not served on Maven Central:
// the request of one ad placement, kept as given.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private String userId;
    private String rewardName;
    private int rewardAmount;
    private int adCount = 1;
    private int orientation = TTAdConstant.VERTICAL;
    private int downloadType;
    private boolean supportDeepLink;
    private float expressWidth;
    private float expressHeight;
    private int imageWidth;
    private int imageHeight;

    public String getCodeId() { return codeId; }
    public String getUserID() { return userId; }
    public String getRewardName() { return rewardName; }
    public int getRewardAmount() { return rewardAmount; }
    public int getAdCount() { return adCount; }
    public int getOrientation() { return orientation; }
    public float getExpressViewAcceptedWidth() { return expressWidth; }
    public float getExpressViewAcceptedHeight() { return expressHeight; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();
        public Builder setCodeId(String v) { slot.codeId = v; return this; }
        public Builder setUserID(String v) { slot.userId = v; return this; }
        public Builder setRewardName(String v) { slot.rewardName = v; return this; }
        public Builder setRewardAmount(int v) { slot.rewardAmount = v; return this; }
        public Builder setAdCount(int v) { slot.adCount = v; return this; }
        public Builder setOrientation(int v) { slot.orientation = v; return this; }
        public Builder setDownloadType(int v) { slot.downloadType = v; return this; }
        public Builder setSupportDeepLink(boolean v) { slot.supportDeepLink = v; return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { slot.expressWidth = w; slot.expressHeight = h; return this; }
        public Builder setImageAcceptedSize(int w, int h) { slot.imageWidth = w; slot.imageHeight = h; return this; }
        public AdSlot build() { return slot; }
    }
}
