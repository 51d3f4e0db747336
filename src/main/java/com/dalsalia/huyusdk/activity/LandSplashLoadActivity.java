/*
 * Shows a landscape splash in its own full-screen activity. startActivity stores the key, slot and
 * listener in static fields and launches the activity. onCreate then reads those fields and passes
 * them, with the layout's splash container, to a new SplashAD.
 */
package com.dalsalia.huyusdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.SplashAD;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADListener;

/**
 * Shows the landscape flow's chosen splash full screen. The ad finishes this activity when it is
 * dismissed.
 */
public class LandSplashLoadActivity extends Activity {

    /**
     * These statics hold only the latest request, so two quick calls before onCreate both show the
     * second call's values.
     */
    private static String sAdKey;
    private static ADSlot sADSlot;
    private static IADListener sListener;

    public static void startActivity(String adKey, ADSlot adSlot, Activity activity, ViewGroup container, IADListener listener) {
        sAdKey = adKey;
        sADSlot = adSlot;
        sListener = listener;
        activity.startActivity(new Intent(activity, LandSplashLoadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hys_activity_land_splash);
        new SplashAD().showAd(sAdKey, sADSlot, this, findViewById(R.id.hys_splash_container), sListener);
    }
}
