// Stand-in for the ByteDance ad SDK (not packaged here): only the members this SDK's adapter uses.
package com.bykv.vk.openvk;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class TTImage {
    private final String mImageUrl;

    private TTImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /** A solid-colour PNG of the asked size, written once into the cache dir: a file:// URL. */
    static TTImage make(Context context, int width, int height) {
        // Real ad images carry the URL the ad server sent; this stub makes a local solid-colour
        // file instead and still returns its URL when writing fails.
        File file = new File(context.getCacheDir(), "openvk_" + width + "x" + height + ".png");
        if (!file.exists()) {
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(png(width, height));
            } catch (IOException e) {
                Log.e("TTImage", "cannot write " + file, e);
            }
        }
        return new TTImage("file://" + file.getAbsolutePath());
    }

    private static byte[] png(int width, int height) throws IOException {
        byte[] row = new byte[1 + 3 * width]; // filter byte 0, then RGB
        for (int x = 0; x < width; x++) {
            row[1 + 3 * x] = (byte) 0x3f;
            row[2 + 3 * x] = (byte) 0x7f;
            row[3 + 3 * x] = (byte) 0xbf;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
