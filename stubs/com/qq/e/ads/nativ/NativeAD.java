// Stand-in for the Tencent ad SDK, which is not packaged here: the older native loader, with only the members the adapter uses.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    private final Context context;
    private final String posId;
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADError(NativeADDataRef ad, AdError adError);

        void onADStatusChanged(NativeADDataRef ad);
    }

    /**
     * The appId is ignored in this stub, unlike the Tencent SDK, which identifies the app by it
     * when requesting ads.
     */
    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        StandIn.post(() -> {
            AdError error = StandIn.noFill(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeADDataRef> list = new ArrayList<>();
            for (StandIn.Ad ad : StandIn.fill(context, posId, count, 0, 0)) {
                list.add(new StandInADData(ad));
            }
            listener.onADLoaded(list);
        });
    }
}
