// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every load on the main looper: ads made from the slot, or onError(NO_FILL, "no fill")
 * when the code id is not all digits.
 */
public final class TTVfNative {
    static final int NO_FILL = 20001;
    static final String NO_FILL_MESSAGE = "no fill";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTVfNative(Context context) {
        mContext = context;
    }

    public void loadBnVb(VfSlot slot, BnVfListener listener) {
        mHandler.post(() -> {
            List<VfAd> ads = fill(slot, 1);
            if (ads == null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
            else listener.onBnVbLoad(ads.get(0));
        });
    }

    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener listener) {
        loadExpress(slot, listener);
    }

    public void loadItExpressVi(VfSlot slot, NtExpressVfListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(VfSlot slot, NtExpressVfListener listener) {
        mHandler.post(() -> {
            List<VfAd> ads = fill(slot, slot.adCount);
            if (ads == null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
            else listener.onNtExpressVnLoad(new ArrayList<TTNtExpressObject>(ads));
        });
    }

    public void loadInteractionVi(VfSlot slot, InteractionViListener listener) {
        mHandler.post(() -> {
            List<VfAd> ads = fill(slot, 1);
            if (ads == null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
            else listener.onInteractionViLoad(ads.get(0));
        });
    }

    /** The ad comes first, then (the video being on this machine) its cached notice. */
    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener listener) {
        mHandler.post(() -> {
            List<VfAd> ads = fill(slot, 1);
            if (ads == null) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            listener.onFullVideoVsLoad(ads.get(0));
            mHandler.post(listener::onFullVideoCached);
        });
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        mHandler.post(() -> {
            List<VfAd> ads = fill(slot, 1);
            if (ads == null) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            listener.onRdVideoVrLoad(ads.get(0));
            mHandler.post(listener::onRdVideoCached);
        });
    }

    public void loadDrawVfList(VfSlot slot, DrawVfListListener listener) {
        mHandler.post(() -> {
            List<VfAd> ads = fill(slot, slot.adCount);
            if (ads == null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
            else listener.onDrawFeedAdLoad(new ArrayList<TTDrawVfObject>(ads));
        });
    }

    public void loadVfList(VfSlot slot, VfListListener listener) {
        mHandler.post(() -> {
            List<VfAd> ads = fill(slot, slot.adCount);
            if (ads == null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
            else listener.onVfListLoad(new ArrayList<TTVfObject>(ads));
        });
    }

    /** The answer comes at once, so onTimeout is never due. */
    public void loadSphVs(VfSlot slot, SphVfListener listener, int timeoutMillis) {
        // timeoutMillis is ignored in this stub, while the real SDK calls onTimeout when no splash
        // arrives in time.
        loadSphVs(slot, listener);
    }

    public void loadSphVs(VfSlot slot, SphVfListener listener) {
        mHandler.post(() -> {
            List<VfAd> ads = fill(slot, 1);
            if (ads == null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
            else listener.onSphVsLoad(ads.get(0));
        });
    }

    /** count ads for the slot, or null (no fill) when its code id is not all digits. */
    private List<VfAd> fill(VfSlot slot, int count) {
        // Fill here rests only on the code id being all digits, with no request sent, and always
        // gives exactly count ads; the real SDK gets both its ads and its no-fill answers from its
        // ad server.
        String codeId = slot.codeId;
        if (codeId == null || codeId.isEmpty() || !codeId.chars().allMatch(c -> c >= '0' && c <= '9')) {
            return null;
        }
        TTImage image = TTImage.make(mContext, slot.imageWidth, slot.imageHeight);
        List<VfAd> ads = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ads.add(new VfAd(mContext, slot, i, count, image));
        }
        return ads;
    }

    public interface BnVfListener {
        void onError(int code, String message);

        void onBnVbLoad(TTBnObject ad);
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface InteractionViListener {
        void onError(int code, String message);

        void onInteractionViLoad(TTInteractionVi ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();
    }

    public interface DrawVfListListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawVfObject> ads);
    }

    public interface VfListListener {
        void onError(int code, String message);

        void onVfListLoad(List<TTVfObject> ads);
    }

    public interface SphVfListener {
        void onError(int code, String message);

        void onTimeout();

        void onSphVsLoad(TTSphObject ad);
    }
}
