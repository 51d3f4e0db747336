/*
 * App-facing video events without the ad; onRewardVerify reports whether the reward was verified,
 * along with its amount and name.
 */
package com.dalsalia.huyusdk.base.video;

import com.dalsalia.huyusdk.base.IADListener;

/** The app's rewarded-video listener. */
public interface IVideoADListener extends IADListener {

    void onADLoaded();

    void onAdShow();

    void onAdVideoBarClick();

    void onVideoComplete();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onAdClose();
}
