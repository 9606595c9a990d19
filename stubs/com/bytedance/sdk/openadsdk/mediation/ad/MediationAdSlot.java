/*
 * Stand-in for the CSJ mediation SDK's MediationAdSlot (the SDK is not served by any public registry).
 * It keeps the values that its builder is given.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    public final boolean bidNotify;
    public final boolean allowShowCloseBtn;
    public final boolean muted;

    private MediationAdSlot(Builder b) {
        bidNotify = b.bidNotify;
        allowShowCloseBtn = b.allowShowCloseBtn;
        muted = b.muted;
    }

    public static class Builder {
        private boolean bidNotify;
        private boolean allowShowCloseBtn;
        private boolean muted;

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allowShowCloseBtn) {
            this.allowShowCloseBtn = allowShowCloseBtn;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
