package com.dalsalia.huyusdk.xunfei;

public final class R {
	private R() {
	}

	public static final class xml {
		private xml() {
		}

		public static final int ifly_file_path = 2131820547;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131623988;
		public static final int ifly_click_skip = 2131624101;
	}

	public static final class mipmap {
		private mipmap() {
		}

		public static final int hys_ad = 2131492864;
		public static final int hys_close = 2131492877;
		public static final int hys_divide = 2131492880;
		public static final int hys_jump_bg = 2131492886;
	}

	public static final class layout {
		private layout() {
		}

		public static final int ifly_ad_download_notify = 2131427446;
		public static final int ifly_ad_jz_layout_standard = 2131427447;
		public static final int ifly_ad_splash_template = 2131427448;
		public static final int hys_layout_splash = 2131427435;
	}

	public static final class id {
		private id() {
		}

		public static final int ifly_ad_bottom_seek_bar = 2131231067;
		public static final int ifly_ad_cur_time = 2131231068;
		public static final int ifly_ad_fullscreen_btn = 2131231069;
		public static final int ifly_ad_layout_bottom = 2131231070;
		public static final int ifly_ad_layout_retry = 2131231071;
		public static final int ifly_ad_loading_progress = 2131231072;
		public static final int ifly_ad_play_state_btn = 2131231073;
		public static final int ifly_ad_retry_btn = 2131231074;
		public static final int ifly_ad_surface_container = 2131231075;
		public static final int ifly_ad_thumb = 2131231076;
		public static final int ifly_ad_total_time = 2131231077;
		public static final int ifly_ad_volume_btn = 2131231078;
		public static final int ifly_splash_skip = 2131231079;
		public static final int ifly_splash_web = 2131231080;
		public static final int notify_down_ctrl = 2131231490;
		public static final int notify_icon = 2131231491;
		public static final int notify_progress = 2131231492;
		public static final int notify_progress_status = 2131231493;
		public static final int notify_progress_title = 2131231494;
		public static final int notify_title = 2131231495;

		public static final int hys_iv_ad = 2131231007;
		public static final int hys_iv_close = 2131231008;
		public static final int hys_iv_splash = 2131231009;
		public static final int hys_jump_layout = 2131231011;
		public static final int hys_tv_tick = 2131231051;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ifly_ad_background_circle = 2131165404;
		public static final int ifly_ad_btn_pause = 2131165405;
		public static final int ifly_ad_btn_start = 2131165406;
		public static final int ifly_ad_icon_download = 2131165407;
		public static final int ifly_ad_jz_bottom_progress = 2131165408;
		public static final int ifly_ad_jz_bottom_seek_progress = 2131165409;
		public static final int ifly_ad_jz_bottom_seek_thumb = 2131165410;
		public static final int ifly_ad_jz_click_pause_selector = 2131165411;
		public static final int ifly_ad_jz_click_play_selector = 2131165412;
		public static final int ifly_ad_jz_click_replay_selector = 2131165413;
		public static final int ifly_ad_jz_close_volume = 2131165414;
		public static final int ifly_ad_jz_enlarge = 2131165415;
		public static final int ifly_ad_jz_loading = 2131165416;
		public static final int ifly_ad_jz_loading_bg = 2131165417;
		public static final int ifly_ad_jz_open_volume = 2131165418;
		public static final int ifly_ad_jz_pause_normal = 2131165419;
		public static final int ifly_ad_jz_pause_pressed = 2131165420;
		public static final int ifly_ad_jz_play_normal = 2131165421;
		public static final int ifly_ad_jz_play_pressed = 2131165422;
		public static final int ifly_ad_jz_replay_normal = 2131165423;
		public static final int ifly_ad_jz_replay_pressed = 2131165424;
		public static final int ifly_ad_jz_seek_thumb_normal = 2131165425;
		public static final int ifly_ad_jz_seek_thumb_pressed = 2131165426;
		public static final int ifly_ad_jz_shrink = 2131165427;
		public static final int ifly_ad_jz_square_bg = 2131165428;
	}
}
