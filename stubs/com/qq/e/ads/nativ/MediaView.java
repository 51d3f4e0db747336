// Stand-in for the Tencent ad SDK, which is not packaged here: the view a native ad's media is bound to.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Nothing plays in it here, while the public SDK plays native video ads inside this view.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
