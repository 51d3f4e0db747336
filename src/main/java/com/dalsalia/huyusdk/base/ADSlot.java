/*
 * Holds one ad request's parameters as final fields filled from a Builder. Fields a caller never
 * sets keep Java defaults (null, 0, false), so readers must expect, for example, a timeout or
 * adCount of 0. getBuilder lets a caller derive a variant, such as the same placement with another
 * sid and timeout, without touching the original slot.
 */
package com.dalsalia.huyusdk.base;

/**
 * An ad request: the app's placement (mId) and options, and per source the sid, ids and timeouts.
 * Immutable: getBuilder() gives a fresh copy to change, build() a new slot.
 */
public class ADSlot {

    private final String mId;
    private final String appId;
    private final String codeId;
    private final String appKey;
    private final String thirdAppKey;
    private final int sid;
    /**
     * Milliseconds; 0 when the builder never set it.
     */
    private final long timeout;
    private final long preloadVideoTimeout;
    /**
     * Seconds, unlike timeout and preloadVideoTimeout, which are milliseconds.
     */
    private final long videoWaitTime;
    private final boolean onlineVideo;
    private final boolean preload;
    private final boolean interstitialPreload;
    private final boolean showTick;
    private final int adCount;
    private final int imgAcceptedWidth;
    private final int imgAcceptedHeight;
    private final int orientation;

    /**
     * Copies each Builder field once. Later changes to the Builder don't reach this slot, since
     * the fields are primitives or immutable Strings.
     */
    private ADSlot(Builder b) {
        mId = b.mId;
        appId = b.appId;
        codeId = b.codeId;
        appKey = b.appKey;
        thirdAppKey = b.thirdAppKey;
        sid = b.sid;
        timeout = b.timeout;
        preloadVideoTimeout = b.preloadVideoTimeout;
        videoWaitTime = b.videoWaitTime;
        onlineVideo = b.onlineVideo;
        preload = b.preload;
        interstitialPreload = b.interstitialPreload;
        showTick = b.showTick;
        adCount = b.adCount;
        imgAcceptedWidth = b.imgAcceptedWidth;
        imgAcceptedHeight = b.imgAcceptedHeight;
        orientation = b.orientation;
    }

    /**
     * Spelled getmId to pair with Builder.setmId; callers must use this exact name.
     */
    public String getmId() {
        return mId;
    }

    public String getAppId() {
        return appId;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getThirdAppKey() {
        return thirdAppKey;
    }

    public int getSid() {
        return sid;
    }

    /** Request timeout in ms. */
    public long getTimeout() {
        return timeout;
    }

    /** Timeout of a preloaded video or news-feed request in ms. */
    public long getPreloadVideoTimeout() {
        return preloadVideoTimeout;
    }

    /** How long an online video may take to load, in seconds. */
    public long getVideoWaitTime() {
        return videoWaitTime;
    }

    public boolean isOnlineVideo() {
        return onlineVideo;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isInterstitialPreload() {
        return interstitialPreload;
    }

    /**
     * Named without the "is" prefix, unlike the other boolean getters.
     */
    public boolean showTick() {
        return showTick;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    /** 2 = portrait. */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Each field must be listed both here and in the constructor. A field missing from either one
     * is silently reset to its default when a slot is derived.
     */
    public Builder getBuilder() {
        Builder b = new Builder();
        b.mId = mId;
        b.appId = appId;
        b.codeId = codeId;
        b.appKey = appKey;
        b.thirdAppKey = thirdAppKey;
        b.sid = sid;
        b.timeout = timeout;
        b.preloadVideoTimeout = preloadVideoTimeout;
        b.videoWaitTime = videoWaitTime;
        b.onlineVideo = onlineVideo;
        b.preload = preload;
        b.interstitialPreload = interstitialPreload;
        b.showTick = showTick;
        b.adCount = adCount;
        b.imgAcceptedWidth = imgAcceptedWidth;
        b.imgAcceptedHeight = imgAcceptedHeight;
        b.orientation = orientation;
        return b;
    }

    /**
     * Plain mutable fields with no locking, so fill one Builder on a single thread before calling
     * build.
     */
    public static class Builder {
        private String mId;
        private String appId;
        private String codeId;
        private String appKey;
        private String thirdAppKey;
        private int sid;
        private long timeout;
        private long preloadVideoTimeout;
        private long videoWaitTime;
        private boolean onlineVideo;
        private boolean preload;
        private boolean interstitialPreload;
        private boolean showTick;
        private int adCount;
        private int imgAcceptedWidth;
        private int imgAcceptedHeight;
        private int orientation;

        /**
         * Every setter stores its value and returns this, so calls chain; a later call for the
         * same field overwrites an earlier one.
         */
        public Builder setmId(String mId) {
            this.mId = mId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setThirdAppKey(String thirdAppKey) {
            this.thirdAppKey = thirdAppKey;
            return this;
        }

        public Builder setSid(int sid) {
            this.sid = sid;
            return this;
        }

        /**
         * Milliseconds; TransparentActivity fills it from the cloud timeout for the source's sid.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setPreloadVideoTimeout(long preloadVideoTimeout) {
            this.preloadVideoTimeout = preloadVideoTimeout;
            return this;
        }

        /**
         * Seconds, per getVideoWaitTime, so don't pass the millisecond values used by the other
         * timeouts.
         */
        public Builder setVideoWaitTime(long videoWaitTime) {
            this.videoWaitTime = videoWaitTime;
            return this;
        }

        public Builder setOnlineVideo(boolean onlineVideo) {
            this.onlineVideo = onlineVideo;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setInterstitialPreload(boolean interstitialPreload) {
            this.interstitialPreload = interstitialPreload;
            return this;
        }

        public Builder setShowTick(boolean showTick) {
            this.showTick = showTick;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setImgAcceptedWidth(int imgAcceptedWidth) {
            this.imgAcceptedWidth = imgAcceptedWidth;
            return this;
        }

        public Builder setImgAcceptedHeight(int imgAcceptedHeight) {
            this.imgAcceptedHeight = imgAcceptedHeight;
            return this;
        }

        /**
         * Only 2 has a meaning documented here (portrait); other values are passed through without
         * being checked.
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call makes a new ADSlot from the Builder's current values, so the Builder can be
         * changed and built again for another slot.
         */
        public ADSlot build() {
            return new ADSlot(this);
        }
    }
}
