package com.dalsalia.huyusdk.tencent;

public final class R {

    private R() {
    }

    public static final class xml {
        private xml(){}

        public static final int gdt_file_path=2131820546;

    }

    public static final class string {
        private string(){}

        public static final int app_name=2131623988;

    }

    public static final class layout {
        private layout(){}

        public static final int hys_tencent_banner=2131427437;

        public static final int hys_tencent_dialog=2131427438;

        public static final int hys_tencent_layout_splash=2131427439;

        public static final int hys_tencent_native_splash2=2131427440;

        public static final int hys_tencent_video=2131427441;

        public static final int hys_tentcent_news=2131427442;

    }

    public static final class id {
        private id(){}

        public static final int hys_ad_icon=2131230978;

        public static final int hys_banner_close=2131230984;

        public static final int hys_banner_iv=2131230985;

        public static final int hys_banner_layout=2131230986;

        public static final int hys_close=2131230992;

        public static final int hys_custom_container=2131230996;

        public static final int hys_des=2131230997;

        public static final int hys_desc_detail=2131230999;

        public static final int hys_gdt_media_view=2131231000;

        public static final int hys_image=2131231002;

        public static final int hys_img_1=2131231003;

        public static final int hys_img_2=2131231004;

        public static final int hys_img_3=2131231005;

        public static final int hys_img_poster=2131231006;

        public static final int hys_iv_ad=2131231007;

        public static final int hys_iv_close=2131231008;

        public static final int hys_iv_splash=2131231009;

        public static final int hys_iv_splash_img=2131231010;

        public static final int hys_jump_layout=2131231011;

        public static final int hys_landing_page_close=2131231012;

        public static final int hys_landing_page_layout=2131231013;

        public static final int hys_media_layout=2131231014;

        public static final int hys_native_3img=2131231016;

        public static final int hys_native_3img_ad_container=2131231017;

        public static final int hys_native_3img_desc=2131231018;

        public static final int hys_native_3img_title=2131231019;

        public static final int hys_root=2131231029;

        public static final int hys_tencent_ad_container=2131231031;

        public static final int hys_tencent_ad_type=2131231032;

        public static final int hys_tencent_ad_type2=2131231033;

        public static final int hys_tencent_big_icon=2131231034;

        public static final int hys_tencent_countDown=2131231035;

        public static final int hys_tencent_countDown_layout=2131231036;

        public static final int hys_tencent_desc=2131231037;

        public static final int hys_tencent_mediaView=2131231038;

        public static final int hys_tencent_video_desc=2131231039;

        public static final int hys_tencent_video_desc2=2131231040;

        public static final int hys_tencent_voice_control=2131231041;

        public static final int hys_tencent_voice_control_button=2131231042;

        public static final int hys_tencnet_video_title=2131231043;

        public static final int hys_tencnet_video_title2=2131231044;

        public static final int hys_tentcent_iv_close=2131231045;

        public static final int hys_tentcent_iv_splash=2131231046;

        public static final int hys_tentcent_jump_layout=2131231047;

        public static final int hys_tentcent_tv_tick=2131231048;

        public static final int hys_text_layout=2131231049;

        public static final int hys_title=2131231050;

        public static final int hys_tv_tick=2131231051;

        public static final int hys_video_icon=2131231055;

        public static final int hys_video_icon2=2131231056;

        public static final int hys_view_detail=2131231061;

        public static final int native_container=2131231470;

    }

    public static final class drawable {
        private drawable(){}

        public static final int gdt_banner_background=2131165322;

        public static final int gdt_banner_default_icon=2131165323;

        public static final int gdt_ic_back=2131165324;

        public static final int gdt_ic_browse=2131165325;

        public static final int gdt_ic_download=2131165326;

        public static final int gdt_ic_enter_fullscreen=2131165327;

        public static final int gdt_ic_exit_fullscreen=2131165328;

        public static final int gdt_ic_express_back_to_port=2131165329;

        public static final int gdt_ic_express_close=2131165330;

        public static final int gdt_ic_express_enter_fullscreen=2131165331;

        public static final int gdt_ic_express_pause=2131165332;

        public static final int gdt_ic_express_play=2131165333;

        public static final int gdt_ic_express_volume_off=2131165334;

        public static final int gdt_ic_express_volume_on=2131165335;

        public static final int gdt_ic_native_back=2131165336;

        public static final int gdt_ic_native_download=2131165337;

        public static final int gdt_ic_native_volume_off=2131165338;

        public static final int gdt_ic_native_volume_on=2131165339;

        public static final int gdt_ic_pause=2131165340;

        public static final int gdt_ic_play=2131165341;

        public static final int gdt_ic_progress_thumb_normal=2131165342;

        public static final int gdt_ic_replay=2131165343;

        public static final int gdt_ic_seekbar_background=2131165344;

        public static final int gdt_ic_seekbar_progress=2131165345;

        public static final int gdt_ic_volume_off=2131165346;

        public static final int gdt_ic_volume_on=2131165347;

        public static final int hys_ad_banner=2131165348;

        public static final int hys_tencent_default_image=2131165383;

        public static final int hys_tencent_no_voice_btn=2131165386;

        public static final int hys_tencent_voice_btn=2131165388;

        public static final int hys_tencent_ad=2131165379;

        public static final int hys_tencent_ad_type_bg=2131165380;

        public static final int hys_tencent_close=2131165381;

        public static final int hys_tencent_close_inter=2131165382;

        public static final int hys_tencent_divide=2131165384;

        public static final int hys_tencent_jump_bg=2131165385;

        public static final int hys_tencent_oral=2131165387;

        public static final int hys_view_shape=2131165390;

    }
}
