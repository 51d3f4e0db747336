// Stand-in for the RuiShi (Vlion) ad SDK, which is not packaged here: only the members the adapter uses.
package show.vion.cn.vlion_ad_inter.video;

public interface VideoViewListener {
    void onLoadVideo(String adId);

    void onVideoPlayStart(String adId);

    void onVideoClosed(String adId);

    void onVideoClicked(String adId);

    void onVideoFinish(String adId);

    void onRewardVerify(String adId);

    void onVideoPlayFailed(String adId, int code, String msg);

    void onRequestFailed(String adId, int code, String msg);
}
