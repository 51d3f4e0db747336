/*
 * Gives the SDK one shared Picasso instance, built lazily from the stored application context on
 * the first load call.
 */
package com.dalsalia.huyusdk.utils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoUtils {

    private static Picasso sPicasso;

    /**
     * Built from the SDK's context, because Picasso.get() needs Picasso's own provider in the
     * app's manifest.
     */
    private static synchronized Picasso picasso() {
        // synchronized makes two first callers share one instance; setApplicationContext must have
        // run before this.
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(AndroidUtils.getApplicationContext()).build();
        }
        return sPicasso;
    }

    public static RequestCreator load(String url) {
        return picasso().load(url);
    }
}
