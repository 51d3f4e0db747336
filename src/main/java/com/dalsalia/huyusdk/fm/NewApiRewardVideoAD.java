/*
 * Process-wide static state with no guards: a showing flag and the one listener the player reports
 * to.
 */
package com.dalsalia.huyusdk.fm;

/**
 * What ApiMediaPlayerActivity reports to: set rewardAdListener before showActivity.
 */
public class NewApiRewardVideoAD {
    public static boolean isVideoShowing;
    public static RewardAdListener rewardAdListener;
}
