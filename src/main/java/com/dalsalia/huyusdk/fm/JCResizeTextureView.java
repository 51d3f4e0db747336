/*
 * A TextureView that adds no behaviour of its own; the two-argument constructor is what lets a
 * layout inflate it.
 */
package com.dalsalia.huyusdk.fm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The video surface of the API-video player (layout hys_mediaplayer).
 */
public class JCResizeTextureView extends TextureView {

    public JCResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
