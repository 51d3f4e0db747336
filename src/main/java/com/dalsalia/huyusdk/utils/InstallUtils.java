/*
 * Hands a downloaded APK to the system installer through a content URI from the SDK's
 * FileProvider, whose authority is the app's package name plus ".hysFileProvider". Any failure,
 * such as a file outside the provider's paths or no activity to handle the intent, is logged and
 * swallowed.
 */
package com.dalsalia.huyusdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalsalia.huyusdk.base.util.LogUtil;

import java.io.File;

public class InstallUtils {

    public static void installAPK(Context context, File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".hysFileProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context start the installer, and the read grant lets
            // the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("安装失败 " + file + " " + e);
        }
    }
}
