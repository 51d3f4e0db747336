// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

/** A full-screen feed ad: show getAdView() in a container, then registerViewForInteraction. */
public interface TTDrawVfObject extends TTVfObject {
}
