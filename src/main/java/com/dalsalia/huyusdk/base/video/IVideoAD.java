/*
 * A loaded rewarded video: it is shown from an activity, follows the host activity's lifecycle
 * calls and back presses, and can toggle its download bar.
 */
package com.dalsalia.huyusdk.base.video;

import android.app.Activity;

import com.dalsalia.huyusdk.base.IAD;

public interface IVideoAD extends IAD {

    void showVideoAD(Activity activity);

    void setVideoADListener(IVideoADListenerWithAD listener);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();

    void setShowDownLoadBar(boolean showDownLoadBar);

    boolean onBackPressed();
}
