package jp.melrovio.streaksplayer;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}

		public static int enable_setting = 2130969065;
		public static int fastforward_millis = 2130969117;
		public static int has_next = 2130969181;
		public static int has_prev = 2130969182;
		public static int poster_drawable = 2130969567;
		public static int resize_mode = 2130969616;
		public static int rewind_millis = 2130969619;
		public static int show_buffered_bar = 2130969674;
		public static int show_controller_time_out_millis = 2130969675;
		public static int show_fullscreen_icon = 2130969676;
		public static int show_loading_bar = 2130969677;
		public static int show_poster = 2130969678;
		public static int use_parts = 2130969940;
	}

	public static final class drawable {
		private drawable() {}

		public static int notification_fast_forward = 2131231390;
		public static int notification_next = 2131231392;
		public static int notification_pause = 2131231393;
		public static int notification_play = 2131231394;
		public static int notification_previous = 2131231395;
		public static int notification_rewind = 2131231396;
		public static int notification_small_icon = 2131231397;
		public static int notification_stop = 2131231398;
		public static int str_ad_click_through_default_image = 2131231434;
		public static int str_ctr_button_background = 2131231435;
		public static int str_ctr_close_icon = 2131231436;
		public static int str_ctr_default_to_full_screen = 2131231437;
		public static int str_ctr_fast_forward_icon = 2131231438;
		public static int str_ctr_full_screen_to_default = 2131231439;
		public static int str_ctr_next_icon = 2131231440;
		public static int str_ctr_pause_icon = 2131231441;
		public static int str_ctr_play_icon = 2131231442;
		public static int str_ctr_prev_icon = 2131231443;
		public static int str_ctr_reload_icon = 2131231444;
		public static int str_ctr_rewind_icon = 2131231445;
		public static int str_ctr_settings_icon = 2131231446;
		public static int str_player_setting_arrow = 2131231447;
		public static int str_player_setting_arrow_icon = 2131231448;
		public static int str_player_setting_close = 2131231449;
		public static int str_player_setting_close_icon = 2131231450;
		public static int str_seekbar = 2131231451;
		public static int str_seekbar_thumb = 2131231452;
		public static int str_seekbar_thumb_default = 2131231453;
		public static int str_seekbar_thumb_focused = 2131231454;
		public static int str_setting_button_background = 2131231455;
	}

	public static final class dimen {
		private dimen() {}

		public static int str_ad_click_through_max_height = 2131165932;
		public static int str_ad_side_padding = 2131165933;
		public static int str_ad_skip_focus_width = 2131165934;
		public static int str_ad_top_padding = 2131165935;
		public static int str_ctr_player_icon_padding = 2131165936;
		public static int str_ctr_player_icon_size = 2131165937;
		public static int str_ctr_player_setting_item_height = 2131165938;
		public static int str_ctr_player_setting_item_margin = 2131165939;
		public static int str_ctr_player_setting_item_text_size = 2131165940;
		public static int str_ctr_player_setting_list_padding = 2131165941;
		public static int str_ctr_player_setting_phone_icon_padding = 2131165942;
		public static int str_ctr_player_setting_phone_icon_size = 2131165943;
		public static int str_ctr_player_setting_phone_title_height = 2131165944;
		public static int str_ctr_player_setting_phone_title_text_size = 2131165945;
		public static int str_ctr_player_setting_title_tv_bottom_padding = 2131165946;
		public static int str_ctr_player_setting_tv_title_height = 2131165947;
		public static int str_ctr_player_setting_tv_title_text_size = 2131165948;
		public static int str_ctr_progress_padding = 2131165949;
		public static int str_ctr_tool_icon_padding = 2131165950;
		public static int str_ctr_tool_icon_size = 2131165951;
		public static int str_seek_bar_progress_bottom_padding = 2131165952;
		public static int str_seek_bar_progress_height = 2131165953;
		public static int str_seek_bar_progress_top_padding = 2131165954;
		public static int str_seek_bar_thumb_size = 2131165955;
		public static int streaks_text_subtitle_offset = 2131165956;
	}

	public static final class string {
		private string() {}

		public static int app_name = 2131886171;
		public static int playback_channel_description = 2131886526;
		public static int playback_channel_id = 2131886527;
		public static int playback_channel_name = 2131886528;
		public static int notification_title_fast_forward = 2131886512;
		public static int notification_title_pause = 2131886513;
		public static int notification_title_play = 2131886514;
		public static int notification_title_rewind = 2131886515;
		public static int notification_title_skip_next = 2131886516;
		public static int notification_title_skip_previous = 2131886517;
		public static int notification_title_stop = 2131886518;
		public static int ad_click_through = 2131886109;
		public static int ad_current_pos_1 = 2131886110;
		public static int ad_current_pos_2 = 2131886111;
		public static int ad_skip_ad = 2131886113;
		public static int download_percentage = 2131886261;
		public static int download_percentage_complete = 2131886262;
		public static int download_percentage_prepare = 2131886263;
		public static int str_cancel = 2131886621;
		public static int str_ctr_close_button_cd = 2131886622;
		public static int str_ctr_ff_button_cd = 2131886623;
		public static int str_ctr_full_screen_button_cd = 2131886624;
		public static int str_ctr_next_button_cd = 2131886625;
		public static int str_ctr_pause_button_cd = 2131886626;
		public static int str_ctr_play_button_cd = 2131886627;
		public static int str_ctr_player_settings = 2131886628;
		public static int str_ctr_player_settings_pitch = 2131886629;
		public static int str_ctr_player_settings_speed = 2131886630;
		public static int str_ctr_player_settings_track = 2131886631;
		public static int str_ctr_player_settings_track_audio_renderer = 2131886632;
		public static int str_ctr_player_settings_track_disable = 2131886633;
		public static int str_ctr_player_settings_track_text_renderer = 2131886634;
		public static int str_ctr_player_settings_track_video_renderer = 2131886635;
		public static int str_ctr_prev_button_cd = 2131886636;
		public static int str_ctr_reload_button_cd = 2131886637;
		public static int str_ctr_rew_button_cd = 2131886638;
		public static int str_ctr_settings_button_cd = 2131886639;
		public static int str_item_list = 2131886640;
		public static int str_ok = 2131886641;
		public static int str_track_bitrate = 2131886642;
		public static int str_track_mono = 2131886643;
		public static int str_track_resolution = 2131886644;
		public static int str_track_role_alternate = 2131886645;
		public static int str_track_role_closed_captions = 2131886646;
		public static int str_track_role_commentary = 2131886647;
		public static int str_track_role_supplementary = 2131886648;
		public static int str_track_selection_auto = 2131886649;
		public static int str_track_selection_none = 2131886650;
		public static int str_track_selection_title = 2131886651;
		public static int str_track_selection_title_audio = 2131886652;
		public static int str_track_selection_title_text = 2131886653;
		public static int str_track_selection_title_video = 2131886654;
		public static int str_track_stereo = 2131886655;
		public static int str_track_surround = 2131886656;
		public static int str_track_surround_5_point_1 = 2131886657;
		public static int str_track_surround_7_point_1 = 2131886658;
		public static int str_track_text_closed_captions = 2131886659;
		public static int str_track_text_except_closed_captions = 2131886660;
		public static int str_track_unknown = 2131886661;
	}

	public static final class id {
		private id() {}

		public static int ad_layout = 2131361891;
		public static int ad_overlay = 2131361892;
		public static int arrow = 2131361985;
		public static int close = 2131362065;
		public static int close_button = 2131362066;
		public static int controller_view = 2131362088;
		public static int default_to_full_screen = 2131362109;
		public static int duration_view = 2131362147;
		public static int exo_track_selection_view = 2131362184;
		public static int fastforward_button = 2131362189;
		public static int fill = 2131362195;
		public static int fit = 2131362199;
		public static int fixed_height = 2131362206;
		public static int fixed_width = 2131362207;
		public static int full_screen_button = 2131362242;
		public static int full_screen_to_default = 2131362243;
		public static int icon_layout = 2131362319;
		public static int list_layout = 2131362386;
		public static int loading_bar = 2131362389;
		public static int message_view = 2131362589;
		public static int never = 2131362701;
		public static int next_button = 2131362708;
		public static int next_page_area = 2131362709;
		public static int play_button = 2131362752;
		public static int poster_view = 2131362762;
		public static int previous_button = 2131362768;
		public static int progress_view = 2131362799;
		public static int rewind_button = 2131362819;
		public static int seekBar = 2131362855;
		public static int settings_button = 2131362865;
		public static int shutter_view = 2131362877;
		public static int start_player_created = 2131362912;
		public static int start_player_setup_finished = 2131362913;
		public static int subtitle_view = 2131362926;
		public static int surface_view = 2131362928;
		public static int through_touch_view = 2131362974;
		public static int title_view = 2131362984;
		public static int track_selection_dialog_cancel_button = 2131362991;
		public static int track_selection_dialog_ok_button = 2131362992;
		public static int track_selection_dialog_tab_layout = 2131362993;
		public static int track_selection_dialog_view_pager = 2131362994;
		public static int tv_setting_root_view = 2131363004;
		public static int video_frame = 2131363038;
		public static int zoom = 2131363067;
	}

	public static final class layout {
		private layout() {}

		public static int str_ad_layout = 2131558703;
		public static int str_controller_view = 2131558704;
		public static int str_list_divider = 2131558705;
		public static int str_player_view = 2131558706;
		public static int str_sample_player_setting_dialog = 2131558707;
		public static int str_sample_player_setting_phone_detail = 2131558708;
		public static int str_sample_player_setting_tv_detail = 2131558709;
		public static int str_sample_player_tv_setting_fragment = 2131558710;
		public static int str_track_selection_dialog = 2131558711;
		public static int str_track_selection_dialog_view = 2131558712;
	}

	public static final class anim {
		private anim() {}

		public static int slide_in_left = 2130772020;
		public static int slide_in_right = 2130772021;
		public static int slide_out_left = 2130772022;
		public static int slide_out_right = 2130772023;
	}

	public static final class styleable {

		private styleable() {}

		public static int[] STRPlayerView;
		public static int STRPlayerView_enable_setting = 0;
		public static int STRPlayerView_fastforward_millis = 1;
		public static int STRPlayerView_has_next = 2;
		public static int STRPlayerView_has_prev = 3;
		public static int STRPlayerView_poster_drawable = 4;
		public static int STRPlayerView_resize_mode = 5;
		public static int STRPlayerView_rewind_millis = 6;
		public static int STRPlayerView_show_buffered_bar = 7;
		public static int STRPlayerView_show_controller_time_out_millis = 8;
		public static int STRPlayerView_show_fullscreen_icon = 9;
		public static int STRPlayerView_show_loading_bar = 10;
		public static int STRPlayerView_show_poster = 11;
		public static int STRPlayerView_use_parts = 12;
		public static int[] StreaksAspectRatioFrameLayout;
		public static int StreaksAspectRatioFrameLayout_resize_mode = 0;

		static {
			STRPlayerView = new int[] {R.attr.enable_setting, R.attr.fastforward_millis, R.attr.has_next, R.attr.has_prev, R.attr.poster_drawable, R.attr.resize_mode, R.attr.rewind_millis, R.attr.show_buffered_bar, R.attr.show_controller_time_out_millis, R.attr.show_fullscreen_icon, R.attr.show_loading_bar, R.attr.show_poster, R.attr.use_parts};
			StreaksAspectRatioFrameLayout = new int[] {R.attr.resize_mode};
		}
	}

	public static final class bool {

		private bool() {}

		public static int is_tablet = 2131034118;
	}

	public static final class style {

		private style() {}

		public static int STRPlayerSettingDialog = 2131952085;
		public static int STRPlayerSettingDialogArrow = 2131952086;
		public static int STRPlayerSettingDialogClose = 2131952087;
		public static int STRPlayerSettingDialogTitle = 2131952088;
		public static int STRPlayerSettingItem = 2131952089;
		public static int STRPlayerSettingSelectItem = 2131952090;
		public static int STRPlayerSettingTVMenu = 2131952091;
		public static int STRPlayerSettingTVMenuTitle = 2131952092;
		public static int STRTrackSelectionDialogThemeOverlay = 2131952093;
	}

	public static final class color {
		private color() {}

		public static int str_ad_skip_focus_color = 2131100614;
		public static int str_ad_view_background_color = 2131100615;
		public static int str_ad_view_text_color = 2131100616;
		public static int str_ctr_button_focus = 2131100617;
		public static int str_ctr_progress_txt = 2131100618;
		public static int str_ctr_unable_icon_tint = 2131100619;
		public static int str_loading_color = 2131100620;
		public static int str_player_background = 2131100621;
		public static int str_player_message_color = 2131100622;
		public static int str_player_shutter = 2131100623;
		public static int str_seek_bar_background = 2131100624;
		public static int str_seek_bar_progress = 2131100625;
		public static int str_seek_bar_secondary_progress = 2131100626;
		public static int str_seek_bar_thumb = 2131100627;
		public static int str_seek_bar_thumb_selected = 2131100628;
		public static int str_setting_background = 2131100629;
		public static int str_setting_button_focus = 2131100630;
	}
}
