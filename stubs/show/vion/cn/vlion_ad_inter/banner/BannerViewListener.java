// Stand-in for the RuiShi (Vlion) ad SDK, which is not packaged here: only the members the adapter uses.
package show.vion.cn.vlion_ad_inter.banner;

public interface BannerViewListener {
    void onRequestSuccess(String adId, int width, int height);

    void onRequestFailed(String adId, int code, String msg);

    void onShowSuccess(String adId);

    void onShowFailed(String adId, int code, String msg);

    void onBannerClicked(String adId);

    void onExposure(String adId);

    void onBannerClose(String adId);
}
