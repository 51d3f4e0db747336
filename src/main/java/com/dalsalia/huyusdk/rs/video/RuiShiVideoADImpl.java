/*
 * Wraps a RuiShi VideoManager as IVideoAD, where only showVideoAD does anything: it hands the
 * activity to showVideo. Every other method is empty, and back presses are never consumed.
 */
package com.dalsalia.huyusdk.rs.video;

import android.app.Activity;

import cn.vlion.ad.moudle.video.VideoManager;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;

/**
 * 瑞狮 激励视频. Its events reach the listener through RuiShiVideoADLoader's VideoViewListener.
 */
public class RuiShiVideoADImpl extends BaseAD implements IVideoAD {
    private final VideoManager mVideoManager;

    public RuiShiVideoADImpl(VideoManager videoManager) {
        this.mVideoManager = videoManager;
    }

    @Override
    public void showVideoAD(Activity activity) {
        mVideoManager.showVideo(activity);
    }

    /**
     * A listener passed here is dropped; it has to be handed to the loader for any events to reach
     * it.
     */
    @Override
    public void setVideoADListener(IVideoADListenerWithAD listener) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setShowDownLoadBar(boolean showDownLoadBar) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
