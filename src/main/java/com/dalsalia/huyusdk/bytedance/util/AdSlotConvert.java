/*
 * Turns the SDK-neutral ADSlot into the SDK's VfSlot.
 */
package com.dalsalia.huyusdk.bytedance.util;

import com.bykv.vk.openvk.VfSlot;
import com.dalsalia.huyusdk.base.ADSlot;

/**
 * The ad SDK's request for a slot: its code id, ad count and accepted image size (one ad of
 * 640x360 where the slot sets none).
 */
public class AdSlotConvert {

    public static VfSlot convert(ADSlot adSlot) {
        // Non-positive sizes fall back side by side: a slot of 720 by 0 asks for 720x360. An ad
        // count of 0 or less becomes 1, while 3 stays 3.
        int width = adSlot.getImgAcceptedWidth() > 0 ? adSlot.getImgAcceptedWidth() : 640;
        int height = adSlot.getImgAcceptedHeight() > 0 ? adSlot.getImgAcceptedHeight() : 360;
        return new VfSlot.Builder()
                .setCodeId(adSlot.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setAdCount(adSlot.getAdCount() > 0 ? adSlot.getAdCount() : 1)
                .build();
    }
}
