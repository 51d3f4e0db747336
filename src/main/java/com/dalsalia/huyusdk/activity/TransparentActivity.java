/*
 * Runs the portrait splash waterfall. startActivity passes the sources as a serializable extra;
 * onCreate binds the container and skip view and calls loadNext. loadNext takes the next source,
 * builds its ADSlot, creates the loader mapped to its sid by reflection and starts one load. A
 * missing loader or a loader's onNoAD moves on to the next source, and mIndex and mLoadTime are
 * shared between loadNext and the listener, so only one load runs at a time.
 */
package com.dalsalia.huyusdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.core.stat.StatController;
import com.dalsalia.huyusdk.utils.CloudController;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.util.ArrayList;

/**
 * The portrait splash: tries the mid's sources in turn and reports to SplashAD by local
 * broadcast ("present", "click", "dismiss", and "noad" after the last source).
 */
public class TransparentActivity extends Activity {

    /**
     * Null when the extra is absent; loadNext treats that like an empty list.
     */
    private ArrayList<PortraitSplashAD> mADs;
    /**
     * Index of the next source to try. It is incremented before the load starts, so a source is
     * never tried twice.
     */
    private int mIndex;
    /**
     * Start of the current load, used to report the elapsed ms when this source has no ad.
     */
    private long mLoadTime;
    private ViewGroup mContainer;
    private View mSkipView;

    public static void startActivity(Activity activity, String mid, ArrayList<PortraitSplashAD> portraitSplashADS) {
        Intent intent = new Intent(activity, TransparentActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("ads", portraitSplashADS);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hys_activity_transparent);
        mContainer = findViewById(R.id.hys_splash_container);
        mSkipView = findViewById(R.id.hys_splash_skip);
        // Unchecked cast: the extra must be an ArrayList of PortraitSplashAD, as startActivity
        // puts it.
        mADs = (ArrayList<PortraitSplashAD>) getIntent().getSerializableExtra("ads");
        loadNext();
    }

    private void loadNext() {
        // With 3 sources, calls at mIndex 0, 1 and 2 each try a source; the fourth call sees 3 >=
        // 3 and ends the flow.
        if (mADs == null || mIndex >= mADs.size()) {
            send("noad");
            finish();
            return;
        }
        final PortraitSplashAD ad = mADs.get(mIndex++);
        // The timeout is looked up by the sid as a string, e.g. sid 5 looks up "5".
        ADSlot adSlot = new ADSlot.Builder()
                .setmId(ad.getMid())
                .setAppId(ad.getAppId())
                .setCodeId(ad.getCodeId())
                .setThirdAppKey(ad.getThirdAppKey())
                .setSid(ad.getSid())
                .setTimeout(CloudController.getCloudController().getSidTimeout(ad.getSid() + ""))
                .build();
        IPortraitSplashADLoader loader;
        try {
            // An unmapped sid gives a null class name, so Class.forName throws and the catch skips
            // to the next source like any other failure.
            loader = (IPortraitSplashADLoader) Class.forName(ThirdADSdk.PORTRAIT_SPLASH_SID_MAP.get(ad.getSid())).newInstance();
        } catch (Throwable e) {
            LogUtil.e("反射查找PortraitSplashLoader 失败 " + e.getMessage());
            // Each skipped source recurses one level deeper until a load starts or the list runs
            // out.
            loadNext();
            return;
        }
        // Set just before the load, so the duration reported in onNoAD covers only this source.
        mLoadTime = System.currentTimeMillis();
        mSkipView.setVisibility(View.VISIBLE);
        loader.loadSplashAD(this, mContainer, mSkipView, adSlot, new SplashADListenerWithAD() {
            @Override
            public void onNoAD(ADError error) {
                // Reports result "0" with the error text (empty when the error is null) and the
                // elapsed ms, then tries the next source.
                StatController.uploadThirdADStat(ad.getExtra(), "0", error == null ? "" : error.getMessage(), String.valueOf(System.currentTimeMillis() - mLoadTime));
                loadNext();
            }

            @Override
            public void onADLoaded(IAD iad, String ms) {
                // Reports result "1" with the loader's own load time; presentation is announced
                // separately in onADPresent.
                StatController.uploadThirdADStat(ad.getExtra(), "1", "", ms);
            }

            @Override
            public void onADPresent(IAD iad) {
                send("present");
            }

            @Override
            public void onADClicked(IAD iad) {
                send("click");
            }

            @Override
            public void onADDismissed() {
                send("dismiss");
                // Only dismissal or running out of sources finishes the activity; a click leaves
                // it open.
                finish();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }
        }, ad);
    }

    private void send(String action) {
        // Each broadcast carries only an action string and reaches receivers registered on the
        // same in-process LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
