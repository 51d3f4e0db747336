/*
 * Resolves the SDK's working directories. Both public getters go through dir, which picks the
 * cache or files directory of the stored application context, creates the named subdirectory and
 * returns its absolute path.
 */
package com.dalsalia.huyusdk.utils;

import android.content.Context;

import java.io.File;

public class AppDirHelper {

    /**
     * Cached videos, under the app's cache dir.
     */
    public static String getVideoDirectory() {
        return dir(true, "hys_video");
    }

    /**
     * Downloaded files (APKs), under the app's files dir (shared by the FileProvider).
     */
    public static String getDownloadDirectory() {
        return dir(false, "hys_download");
    }

    private static String dir(boolean cache, String name) {
        File parent = null;
        try {
            Context context = AndroidUtils.getApplicationContext();
            parent = cache ? context.getCacheDir() : context.getFilesDir();
        } catch (Exception e) {
            // no context yet
        }
        // With no context yet, this falls back to the JVM temp directory so a path is still
        // returned.
        if (parent == null) {
            parent = new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = new File(parent, name);
        // Creates any missing parent directories too; an existing directory is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
