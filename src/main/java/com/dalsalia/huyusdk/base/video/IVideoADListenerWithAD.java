/*
 * SDK-side video events, each carrying the IVideoAD except onAdClose and the inherited onNoAD.
 */
package com.dalsalia.huyusdk.base.video;

import com.dalsalia.huyusdk.base.IADListener;

public interface IVideoADListenerWithAD extends IADListener {

    void onADLoaded(IVideoAD ad);

    void onAdShow(IVideoAD ad);

    void onAdVideoBarClick(IVideoAD ad);

    void onVideoComplete(IVideoAD ad);

    void onRewardVerify(IVideoAD ad, boolean rewardVerify, int rewardAmount, String rewardName);

    void onAdClose();
}
