/*
 * Callbacks for a reward video's life: shown, bar clicked, closed, finished, failed, and the
 * reward check with its amount and name.
 */
package com.dalsalia.huyusdk.fm;

public interface RewardAdListener {

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
}
