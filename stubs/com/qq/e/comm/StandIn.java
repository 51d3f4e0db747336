// Stand-in for the Tencent ad SDK, which is not packaged here: the fill, images, views and main-looper posts its ads share.
package com.qq.e.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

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

public final class StandIn {
    /** The code every failed load carries: the position has no ad to give. */
    private static final int NO_FILL = 404;

    private StandIn() {
    }

    /** One ad of a fill, made from the request. */
    public static final class Ad {
        public final String title;
        public final String desc;
        public final String imgUrl;
        public final int width;
        public final int height;

        Ad(String title, String desc, String imgUrl, int width, int height) {
            this.title = title;
            this.desc = desc;
            this.imgUrl = imgUrl;
            this.width = width;
            this.height = height;
        }

        /** 1: one picture. The stand-in makes no video (2) or three-picture (3) ads. */
        public int getAdPatternType() {
            return 1;
        }
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    /** Null when the position can be filled, that is when its code id is all digits; else the no-fill error. */
    public static AdError noFill(String posId) {
        if (posId != null && posId.matches("[0-9]+")) {
            return null;
        }
        return new AdError(NO_FILL, "no fill: code id '" + posId + "' is not all digits");
    }

    /** Count ads for the position, with a picture of the asked size (640x360 when it has none). */
    public static List<Ad> fill(Context context, String posId, int count, int width, int height) {
        if (width <= 0 || height <= 0) {
            width = 640;
            height = 360;
        }
        String img = image(context, width, height);
        List<Ad> ads = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ads.add(new Ad("Ad " + i + " of " + posId, "Stand-in ad " + i + " for position " + posId + ", " + width + "x" + height, img, width, height));
        }
        return ads;
    }

    /** A file:// URL of a solid-colour PNG of that size in the cache dir, written the first time it is asked for. */
    private static synchronized String image(Context context, int width, int height) {
        File file = new File(context.getCacheDir(), "qq_e_ad_" + width + "x" + height + ".png");
        if (!file.exists()) {
            try {
                writePng(file, width, height, 0x3F7FBF);
            } catch (IOException e) {
                Log.e("StandIn", "cannot write " + file, e);
            }
        }
        return Uri.fromFile(file).toString();
    }

    private static void writePng(File file, int width, int height, int rgb) throws IOException {
        byte[] row = new byte[1 + 3 * width]; // filter byte 0, then RGB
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
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot rename " + tmp);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    public static ImageView image(Context context, Ad ad) {
        ImageView iv = new ImageView(context);
        iv.setAdjustViewBounds(true);
        iv.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(ad.imgUrl).getPath()));
        return iv;
    }

    /** The ad's picture at full width, with its title and description under it when text is true. */
    private static View content(Context context, Ad ad, boolean text) {
        if (!text) {
            return image(context, ad);
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(image(context, ad), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (String s : new String[]{ad.title, ad.desc}) {
            TextView tv = new TextView(context);
            tv.setText(s);
            box.addView(tv);
        }
        return box;
    }

    private static View closeButton(Context context, View.OnClickListener l) {
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(l);
        close.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return close;
    }

    /** Runs shown on the main looper once v is in a window: at once when it is already there. */
    public static void onShown(View v, final Runnable shown) {
        if (v.isAttachedToWindow()) {
            post(shown);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Fills an ad view: exposed once it is in a window, clicked by a click on it, closed (and
     * emptied) by its close button when closable. An emptied view reports no exposure.
     */
    public static void fillView(final FrameLayout host, Ad ad, boolean text, boolean closable,
                                final Runnable exposed, final Runnable clicked, final Runnable closed) {
        host.removeAllViews();
        host.addView(content(host.getContext(), ad, text));
        if (closable) {
            host.addView(closeButton(host.getContext(), v -> {
                host.removeAllViews();
                host.setOnClickListener(null);
                closed.run();
            }));
        }
        host.setOnClickListener(v -> clicked.run());
        onShown(host, () -> {
            if (host.getChildCount() > 0) {
                exposed.run();
            }
        });
    }

    /** A dialog showing the ad (and extra, top left): a click on the ad runs clicked; its dismissal, by close or back, runs closed. */
    public static Dialog dialog(Activity activity, Ad ad, View extra, View.OnClickListener clicked, final Runnable closed) {
        final Dialog dialog = new Dialog(activity);
        FrameLayout root = new FrameLayout(activity);
        View body = content(activity, ad, true);
        body.setOnClickListener(clicked);
        root.addView(body);
        if (extra != null) {
            root.addView(extra, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        root.addView(closeButton(activity, v -> dialog.dismiss()));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> closed.run());
        return dialog;
    }
}
