// Stand-in for the Kuaishou ad SDK, which is not packaged here: only the members the adapter uses.
package com.kwad.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Fills a request for a position id above 0 with adNum ads made from that id, and answers "no fill"
 * otherwise (an empty or negative code id). Answers come on the main looper.
 */
public final class KsAdSDK {
    private static final int ERROR_NOT_INIT = 40001;
    private static final int ERROR_NO_FILL = 40004;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context sContext;

    private KsAdSDK() {
    }

    /** Keeps the application context (the ads' image goes into its cache dir); false without an appId. */
    public static boolean init(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        sContext = context.getApplicationContext();
        return true;
    }

    public static IAdRequestManager getAdManager() {
        return MANAGER;
    }

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    /** Answers the error and returns 0 when the request cannot be filled, else the number of ads to make. */
    private static int count(AdScene scene, ErrorSink sink) {
        if (sContext == null) {
            sink.onError(ERROR_NOT_INIT, "sdk not initialised");
            return 0;
        }
        if (scene.posId <= 0) {
            sink.onError(ERROR_NO_FILL, "no fill for posId " + scene.posId);
            return 0;
        }
        return Math.max(1, scene.adNum);
    }

    private static final IAdRequestManager MANAGER = new IAdRequestManager() {
        @Override
        public void loadNativeAd(final AdScene scene, final NativeAdListener listener) {
            MAIN.post(() -> {
                int n = count(scene, listener::onError);
                if (n > 0) {
                    List<KsNativeAd> ads = new ArrayList<>();
                    for (int i = 1; i <= n; i++) {
                        ads.add(new KsNativeAd(scene.posId, i, imageUrl()));
                    }
                    listener.onNativeAdLoad(ads);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
            MAIN.post(() -> {
                int n = count(scene, listener::onError);
                if (n > 0) {
                    List<KsRewardVideoAd> ads = new ArrayList<>();
                    for (int i = 1; i <= n; i++) {
                        ads.add(new KsRewardVideoAd(scene.posId, i));
                    }
                    listener.onRewardVideoAdLoad(ads);
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(final AdScene scene, final FullScreenVideoAdListener listener) {
            MAIN.post(() -> {
                int n = count(scene, listener::onError);
                if (n > 0) {
                    List<KsFullScreenVideoAd> ads = new ArrayList<>();
                    for (int i = 1; i <= n; i++) {
                        ads.add(new KsFullScreenVideoAd(scene.posId, i));
                    }
                    listener.onFullScreenVideoAdLoad(ads);
                }
            });
        }
    };

    /** A 320x180 solid-colour PNG written once into the cache dir, as a file:// URL ("" if it cannot be written). */
    private static String imageUrl() {
        File file = new File(sContext.getCacheDir(), "ks_ad_image.png");
        if (!file.exists()) {
            file.getParentFile().mkdirs(); // the cache dir may have been cleared
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(png(320, 180, 0x3F7FBF));
            } catch (IOException e) {
                file.delete();
                return "";
            }
        }
        return Uri.fromFile(file).toString();
    }

    private static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] row = new byte[1 + 3 * width]; // filter byte 0, then RGB triples
        for (int x = 0; x < width; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
