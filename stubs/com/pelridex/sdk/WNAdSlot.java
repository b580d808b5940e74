// Stand-in for the Youliangbao ad SDK (com.pelridex.sdk), whose classes the first commit lacks:
// the request of one ad placement.
package com.pelridex.sdk;

public class WNAdSlot {
    public String slotId;
    public int orientation;

    public static class Builder {
        private final WNAdSlot slot = new WNAdSlot();
        public Builder setSlotId(String v) { slot.slotId = v; return this; }
        public Builder setOrientation(int v) { slot.orientation = v; return this; }
        public WNAdSlot build() { return slot; }
    }
}
