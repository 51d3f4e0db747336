// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

/** One ad request: which code id, how many ads, what sizes. */
public final class VfSlot {
    final String codeId;
    final int adCount;
    final int imageWidth;
    final int imageHeight;

    private VfSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = Math.max(1, builder.adCount);
        imageWidth = builder.imageWidth > 0 ? builder.imageWidth : 640;
        imageHeight = builder.imageHeight > 0 ? builder.imageHeight : 360;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** Taken, but these ads open no app by deep link. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public VfSlot build() {
            return new VfSlot(this);
        }
    }
}
