package k.o.mumu.tv;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int ic_banner = 2131755008;
        public static final int ic_banner_foreground = 2131755009;
        public static final int ic_launcher = 2131755010;
        public static final int ic_launcher_round = 2131755011;

        private mipmap() {
        }
    }

    public static final class anim {
        public static final int slide_in_left_with_alpha = 2130772006;
        public static final int slide_out_left_with_alpha = 2130772007;

        private anim() {
        }
    }

    public static final class id {
        public static final int actor_tv = 2131427410;
        public static final int app_setting = 2131427421;
        public static final int area_tv = 2131427423;
        public static final int background_container = 2131427431;
        public static final int browse_dummy = 2131427453;
        public static final int browse_grid_dock = 2131427456;
        public static final int btn_clear_iptv = 2131427461;
        public static final int btn_next = 2131427463;
        public static final int btn_pre = 2131427466;
        public static final int button_close = 2131427470;
        public static final int button_copy = 2131427471;
        public static final int button_share = 2131427472;
        public static final int channel_list_fragment = 2131427487;
        public static final int channel_list_view = 2131427488;
        public static final int channel_menu_fragment = 2131427489;
        public static final int channel_num_view = 2131427490;
        public static final int coin_count = 2131427500;
        public static final int coin_tv = 2131427501;
        public static final int container = 2131427507;
        public static final int content_tv = 2131427515;
        public static final int content_view = 2131427516;
        public static final int cover_iv = 2131427528;
        public static final int cover_view = 2131427529;
        public static final int desc_tv = 2131427543;
        public static final int detail_fragment = 2131427551;
        public static final int details_root = 2131427561;
        public static final int director_tv = 2131427566;
        public static final int douban_tv = 2131427572;
        public static final int drama_container = 2131427581;
        public static final int exo_player = 2131427629;
        public static final int exo_tv_player = 2131427647;
        public static final int fragment_container = 2131427672;
        public static final int grid_frame = 2131427683;
        public static final int grid_view = 2131427684;
        public static final int history_tv = 2131427716;
        public static final int home_notice = 2131427719;
        public static final int install_tip = 2131427745;
        public static final int line1_tip = 2131427792;
        public static final int line2_tip = 2131427793;
        public static final int line3_tip = 2131427795;
        public static final int line4_tip = 2131427796;
        public static final int line_mid = 2131427797;
        public static final int loading_tip_view = 2131427801;
        public static final int logo_iv = 2131427803;
        public static final int method_1 = 2131427845;
        public static final int method_2 = 2131427846;
        public static final int name = 2131427881;
        public static final int name_tv = 2131427882;
        public static final int play_state_view = 2131427927;
        public static final int player_bottom_tip = 2131427932;
        public static final int player_container = 2131427933;
        public static final int player_fragment = 2131427934;
        public static final int player_top_tip = 2131427935;
        public static final int player_vod_drama = 2131427936;
        public static final int player_vod_name = 2131427937;
        public static final int progressBar = 2131427943;
        public static final int progress_bar = 2131427944;
        public static final int qr_image = 2131427948;
        public static final int qr_img = 2131427949;
        public static final int qr_img_container = 2131427950;
        public static final int remark_tv = 2131427954;
        public static final int retry_btn = 2131427955;
        public static final int search = 2131427978;
        public static final int search_tip = 2131427989;
        public static final int sub_title_view = 2131428034;
        public static final int tip = 2131428074;
        public static final int tip_tv = 2131428075;
        public static final int title_container = 2131428079;
        public static final int title_tv = 2131428083;
        public static final int title_view = 2131428084;
        public static final int toolbar_clock = 2131428086;
        public static final int toolbar_content = 2131428087;
        public static final int toolbar_end = 2131428088;
        public static final int toolbar_logo = 2131428089;
        public static final int toolbar_root = 2131428090;
        public static final int toolbar_start = 2131428091;
        public static final int top_title = 2131428094;
        public static final int tv_player_container = 2131428109;
        public static final int tv_tip = 2131428111;
        public static final int web_fragment_container = 2131428130;
        public static final int webview_container = 2131428131;
        public static final int year_tv = 2131428143;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ads_mid = 2131230833;
        public static final int bg = 2131230836;
        public static final int bg_movie_bottom_container = 2131230838;
        public static final int bg_movie_bottom_container_normal = 2131230839;
        public static final int bg_movie_bottom_container_selected = 2131230840;
        public static final int bg_movie_list_douban = 2131230841;
        public static final int bg_movie_outside = 2131230842;
        public static final int bg_play_list = 2131230843;
        public static final int bg_play_list_normal = 2131230844;
        public static final int bg_play_list_selected = 2131230845;
        public static final int bg_tag = 2131230846;
        public static final int btn_normal = 2131230852;
        public static final int button_icon_back = 2131230857;
        public static final int button_icon_player_background = 2131230858;
        public static final int button_icon_ripple = 2131230859;
        public static final int button_icon_tint = 2131230860;
        public static final int default_cover = 2131230861;
        public static final int gh_1280 = 2131230946;
        public static final int ic_default_movie = 2131230948;
        public static final int ic_launcher_foreground = 2131230952;
        public static final int ic_search = 2131230960;
        public static final int ic_settings = 2131230961;
        public static final int qrcode_for_gh_2d6445c2c293_1280 = 2131231089;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_detail = 2131623964;
        public static final int activity_diy_iptv = 2131623965;
        public static final int activity_live_tv = 2131623966;
        public static final int activity_main = 2131623967;
        public static final int activity_movie_player = 2131623968;
        public static final int activity_movies = 2131623969;
        public static final int activity_search = 2131623970;
        public static final int activity_splash = 2131623971;
        public static final int activity_tbs_install = 2131623972;
        public static final int activity_tv = 2131623973;
        public static final int dialog_ads = 2131623990;
        public static final int dialog_phone = 2131623991;
        public static final int fragment_channel_list = 2131624004;
        public static final int fragment_detail_row_1 = 2131624005;
        public static final int fragment_detail_row_2 = 2131624006;
        public static final int fragment_detail_row_3 = 2131624007;
        public static final int fragment_diy_iptv = 2131624008;
        public static final int fragment_exo_player = 2131624009;
        public static final int fragment_live_tv_web = 2131624010;
        public static final int fragment_live_tv_web_exo = 2131624011;
        public static final int fragment_search = 2131624012;
        public static final int fragment_tv = 2131624013;
        public static final int fragment_tv_player = 2131624014;
        public static final int grid_fragment = 2131624015;
        public static final int item_channel = 2131624016;
        public static final int item_home_category = 2131624017;
        public static final int item_live_tv_channel = 2131624018;
        public static final int item_movie = 2131624019;
        public static final int item_play_list = 2131624020;
        public static final int item_tv_channel = 2131624021;
        public static final int layout_player_controller = 2131624027;
        public static final int view_toolbar = 2131624156;

        private layout() {
        }
    }

    public static final class dimen {
        public static final int default_image_card_height = 2131165278;
        public static final int default_image_card_width = 2131165279;
        public static final int detail_padding = 2131165328;
        public static final int exo_styled_progress_dragged_thumb_size = 2131165361;
        public static final int exo_styled_progress_enabled_thumb_size = 2131165362;
        public static final int lb_browse_header_fading_length = 2131165402;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Button_Icon = 2132017422;
        public static final int DefaultCardImageStyle = 2132017426;
        public static final int DefaultCardStyle = 2132017427;
        public static final int DefaultCardTheme = 2132017428;
        public static final int Detail_PlayList_VerticalGridView = 2132017429;
        public static final int ExoStyledControls_Button_Bottom_Settings = 2132017449;
        public static final int ExoStyledControls_Button_Center_FfwdWithAmount = 2132017453;
        public static final int ExoStyledControls_Button_Center_Next = 2132017454;
        public static final int ExoStyledControls_Button_Center_PlayPause = 2132017455;
        public static final int ExoStyledControls_Button_Center_Previous = 2132017456;
        public static final int ExoStyledControls_Button_Center_RewWithAmount = 2132017457;
        public static final int Theme_Detail = 2132017745;
        public static final int Theme_Mmtv_v5 = 2132017828;
        public static final int head_dock = 2132018376;
        public static final int horizontal_grid_view = 2132018377;

        private style() {
        }
    }

    public static final class attr {
        public static final int indicator_bottom_height = 2130969212;
        public static final int indicator_bottom_line_color = 2130969213;
        public static final int indicator_bottom_line_height = 2130969214;
        public static final int indicator_height = 2130969215;
        public static final int indicator_isBottom_line = 2130969216;
        public static final int indicator_line_color = 2130969217;
        public static final int indicator_normal_color = 2130969218;
        public static final int indicator_select_textSize = 2130969219;
        public static final int indicator_selected_color = 2130969220;
        public static final int indicator_textSize = 2130969221;
        public static final int indicator_vertical_line_color = 2130969222;
        public static final int indicator_vertical_line_h = 2130969223;
        public static final int indicator_vertical_line_w = 2130969224;
        public static final int indicator_width = 2130969225;

        private attr() {
        }
    }

    public static final class color {
        public static final int accent = 2131099673;
        public static final int background_gradient_end = 2131099680;
        public static final int background_gradient_start = 2131099681;
        public static final int black = 2131099684;
        public static final int button_default_activated_text = 2131099691;
        public static final int button_default_disabled_background = 2131099692;
        public static final int button_default_disabled_text = 2131099693;
        public static final int button_default_highlight_background = 2131099694;
        public static final int button_default_highlight_text = 2131099695;
        public static final int button_default_normal_background = 2131099696;
        public static final int button_default_normal_text = 2131099697;
        public static final int button_highlight_background = 2131099698;
        public static final int button_player_highlight_background = 2131099701;
        public static final int card_info_background = 2131099702;
        public static final int card_info_selected_background = 2131099703;
        public static final int card_info_selected_outline_background = 2131099704;
        public static final int category_name = 2131099709;
        public static final int channel_text = 2131099710;
        public static final int detail_view_actionbar_background = 2131099749;
        public static final int fastlane_background = 2131099764;
        public static final int gold = 2131099767;
        public static final int ic_banner_background = 2131099770;
        public static final int transparent = 2131100334;
        public static final int tv_brand_background = 2131100335;
        public static final int tv_channel_background = 2131100336;
        public static final int tv_channel_name = 2131100337;
        public static final int white = 2131100338;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951644;
        public static final int t_for_transition = 2131951865;

        private string() {
        }
    }

    public static final class integer {
        public static final int button_fade_duration = 2131492868;
        public static final int card_scale_duration = 2131492870;
        public static final int input_fade_duration = 2131492877;

        private integer() {
        }
    }

    public static final class styleable {
        public static final int MyIndicator_indicator_bottom_height = 0;
        public static final int MyIndicator_indicator_bottom_line_color = 1;
        public static final int MyIndicator_indicator_bottom_line_height = 2;
        public static final int MyIndicator_indicator_height = 3;
        public static final int MyIndicator_indicator_isBottom_line = 4;
        public static final int MyIndicator_indicator_line_color = 5;
        public static final int MyIndicator_indicator_normal_color = 6;
        public static final int MyIndicator_indicator_select_textSize = 7;
        public static final int MyIndicator_indicator_selected_color = 8;
        public static final int MyIndicator_indicator_textSize = 9;
        public static final int MyIndicator_indicator_vertical_line_color = 10;
        public static final int MyIndicator_indicator_vertical_line_h = 11;
        public static final int MyIndicator_indicator_vertical_line_w = 12;
        public static final int MyIndicator_indicator_width = 13;
        public static final int[] MyIndicator = {R.attr.indicator_bottom_height, R.attr.indicator_bottom_line_color, R.attr.indicator_bottom_line_height, R.attr.indicator_height, R.attr.indicator_isBottom_line, R.attr.indicator_line_color, R.attr.indicator_normal_color, R.attr.indicator_select_textSize, R.attr.indicator_selected_color, R.attr.indicator_textSize, R.attr.indicator_vertical_line_color, R.attr.indicator_vertical_line_h, R.attr.indicator_vertical_line_w, R.attr.indicator_width};

        private styleable() {
        }
    }
}
