package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int umeng_btn_blue;

        public static final int umeng_socialize_back_icon;

        public static final int umeng_socialize_btn_bg;

        public static final int umeng_socialize_copy;

        public static final int umeng_socialize_copyurl;

        public static final int umeng_socialize_delete;

        public static final int umeng_socialize_edit_bg;

        public static final int umeng_socialize_fav;

        public static final int umeng_socialize_menu_default;

        public static final int umeng_socialize_more;

        public static final int umeng_socialize_share_music;

        public static final int umeng_socialize_share_video;

        public static final int umeng_socialize_share_web;

        public static final int umeng_socialize_wechat;

        public static final int umeng_socialize_wxcircle;

        public static final int umeng_union_close;

        public static final int umeng_union_close2;

        public static final int umeng_union_mark;

        public static final int umeng_union_mark2;

        public static final int umeng_union_mark3;

        public static final int umeng_union_sound_off;

        public static final int umeng_union_sound_on;

        private drawable() {
        }

        static {
            umeng_btn_blue = 2131231524;
            umeng_socialize_back_icon = 2131231525;
            umeng_socialize_btn_bg = 2131231526;
            umeng_socialize_copy = 2131231527;
            umeng_socialize_copyurl = 2131231528;
            umeng_socialize_delete = 2131231529;
            umeng_socialize_edit_bg = 2131231530;
            umeng_socialize_fav = 2131231531;
            umeng_socialize_menu_default = 2131231532;
            umeng_socialize_more = 2131231533;
            umeng_socialize_share_music = 2131231534;
            umeng_socialize_share_video = 2131231535;
            umeng_socialize_share_web = 2131231536;
            umeng_socialize_wechat = 2131231537;
            umeng_socialize_wxcircle = 2131231538;
            umeng_union_close = 2131231539;
            umeng_union_close2 = 2131231540;
            umeng_union_mark = 2131231541;
            umeng_union_mark2 = 2131231542;
            umeng_union_mark3 = 2131231543;
            umeng_union_sound_off = 2131231544;
            umeng_union_sound_on = 2131231545;
        }
    }

    public static final class id {
        public static final int enable_service_text;

        public static final int notification_bar_image;

        public static final int notification_large_icon1;

        public static final int notification_large_icon2;

        public static final int notification_text;

        public static final int notification_title;

        public static final int progress_bar_parent;

        public static final int root;

        public static final int socialize_image_view;

        public static final int socialize_text_view;

        public static final int um_interstitial_bottom;

        public static final int um_interstitial_btn_detail;

        public static final int um_interstitial_content;

        public static final int um_interstitial_frame;

        public static final int um_interstitial_iv_close;

        public static final int um_interstitial_iv_logo;

        public static final int um_interstitial_mark;

        public static final int um_interstitial_tv_content;

        public static final int um_interstitial_tv_title;

        public static final int umeng_back;

        public static final int umeng_del;

        public static final int umeng_fi_close;

        public static final int umeng_fi_img;

        public static final int umeng_fi_mark;

        public static final int umeng_image_edge;

        public static final int umeng_share_btn;

        public static final int umeng_share_icon;

        public static final int umeng_socialize_follow;

        public static final int umeng_socialize_follow_check;

        public static final int umeng_socialize_share_bottom_area;

        public static final int umeng_socialize_share_edittext;

        public static final int umeng_socialize_share_titlebar;

        public static final int umeng_socialize_share_word_num;

        public static final int umeng_socialize_titlebar;

        public static final int umeng_title;

        public static final int umeng_web_title;

        public static final int upush_notification1;

        public static final int upush_notification2;

        public static final int upush_notification_app_name;

        public static final int upush_notification_banner;

        public static final int upush_notification_content;

        public static final int upush_notification_content_layout;

        public static final int upush_notification_date;

        public static final int upush_notification_large_iv;

        public static final int upush_notification_shade_iv;

        public static final int upush_notification_small_icon;

        public static final int upush_notification_title;

        public static final int upush_notification_top_layout;

        public static final int webView;

        private id() {
        }

        static {
            enable_service_text = 2131296510;
            notification_bar_image = 2131296874;
            notification_large_icon1 = 2131296876;
            notification_large_icon2 = 2131296877;
            notification_text = 2131296881;
            notification_title = 2131296882;
            progress_bar_parent = 2131296936;
            root = 2131297001;
            socialize_image_view = 2131297065;
            socialize_text_view = 2131297066;
            um_interstitial_bottom = 2131297304;
            um_interstitial_btn_detail = 2131297305;
            um_interstitial_content = 2131297306;
            um_interstitial_frame = 2131297307;
            um_interstitial_iv_close = 2131297308;
            um_interstitial_iv_logo = 2131297309;
            um_interstitial_mark = 2131297310;
            um_interstitial_tv_content = 2131297311;
            um_interstitial_tv_title = 2131297312;
            umeng_back = 2131297313;
            umeng_del = 2131297314;
            umeng_fi_close = 2131297315;
            umeng_fi_img = 2131297316;
            umeng_fi_mark = 2131297317;
            umeng_image_edge = 2131297318;
            umeng_share_btn = 2131297319;
            umeng_share_icon = 2131297320;
            umeng_socialize_follow = 2131297321;
            umeng_socialize_follow_check = 2131297322;
            umeng_socialize_share_bottom_area = 2131297323;
            umeng_socialize_share_edittext = 2131297324;
            umeng_socialize_share_titlebar = 2131297325;
            umeng_socialize_share_word_num = 2131297326;
            umeng_socialize_titlebar = 2131297327;
            umeng_title = 2131297328;
            umeng_web_title = 2131297329;
            upush_notification1 = 2131297336;
            upush_notification2 = 2131297337;
            upush_notification_app_name = 2131297338;
            upush_notification_banner = 2131297339;
            upush_notification_content = 2131297340;
            upush_notification_content_layout = 2131297341;
            upush_notification_date = 2131297342;
            upush_notification_large_iv = 2131297343;
            upush_notification_shade_iv = 2131297344;
            upush_notification_small_icon = 2131297345;
            upush_notification_title = 2131297346;
            upush_notification_top_layout = 2131297347;
            webView = 2131297381;
        }
    }

    public static final class color {
        public static final int emui_color_gray_1;

        public static final int emui_color_gray_10;

        public static final int emui_color_gray_7;
        public static final int upush_notification_content_color = 2131100022;

        public static final int upush_notification_title_color;

        private color() {
        }

        static {
            emui_color_gray_1 = 2131099808;
            emui_color_gray_10 = 2131099809;
            emui_color_gray_7 = 2131099810;
            upush_notification_title_color = 2131100023;
        }
    }

    public static final class layout {
        public static final int activity_endisable_service;

        public static final int hwpush_trans_activity;

        public static final int socialize_share_menu_item;

        public static final int umeng_fi_layout;

        public static final int umeng_interstitial_btm_layout;

        public static final int umeng_interstitial_layout;

        public static final int umeng_socialize_oauth_dialog;

        public static final int umeng_socialize_share;

        public static final int upush_bar_image_notification;

        public static final int upush_notification;

        public static final int upush_notification_banner_layout;

        public static final int upush_notification_shade_layout;

        private layout() {
        }

        static {
            activity_endisable_service = 2131492896;
            hwpush_trans_activity = 2131493045;
            socialize_share_menu_item = 2131493191;
            umeng_fi_layout = 2131493215;
            umeng_interstitial_btm_layout = 2131493216;
            umeng_interstitial_layout = 2131493217;
            umeng_socialize_oauth_dialog = 2131493218;
            umeng_socialize_share = 2131493219;
            upush_bar_image_notification = 2131493220;
            upush_notification = 2131493221;
            upush_notification_banner_layout = 2131493222;
            upush_notification_shade_layout = 2131493223;
        }
    }

    public static final class string {
        public static final int app_name;

        public static final int hms_apk_not_installed_hints;

        public static final int hms_bindfaildlg_message;

        public static final int hms_bindfaildlg_title;

        public static final int hms_confirm;

        public static final int hms_is_spoof;

        public static final int hms_push_channel;

        public static final int hms_spoof_hints;

        public static final int push_cat_body;

        public static final int push_cat_head;

        public static final int umeng_btn_detail;

        public static final int umeng_socialize_sharetodouban;

        public static final int umeng_socialize_sharetolinkin;

        public static final int umeng_socialize_sharetorenren;

        public static final int umeng_socialize_sharetosina;

        public static final int umeng_socialize_sharetotencent;

        public static final int umeng_socialize_sharetotwitter;

        private string() {
        }

        static {
            app_name = 2131820687;
            hms_apk_not_installed_hints = 2131820868;
            hms_bindfaildlg_message = 2131820869;
            hms_bindfaildlg_title = 2131820870;
            hms_confirm = 2131820871;
            hms_is_spoof = 2131820872;
            hms_push_channel = 2131820873;
            hms_spoof_hints = 2131820874;
            push_cat_body = 2131821163;
            push_cat_head = 2131821164;
            umeng_btn_detail = 2131821268;
            umeng_socialize_sharetodouban = 2131821269;
            umeng_socialize_sharetolinkin = 2131821270;
            umeng_socialize_sharetorenren = 2131821271;
            umeng_socialize_sharetosina = 2131821272;
            umeng_socialize_sharetotencent = 2131821273;
            umeng_socialize_sharetotwitter = 2131821274;
        }
    }

    public static final class style {
        public static final int Base_Translucent;

        public static final int Theme_UMDefault;

        public static final int umeng_socialize_popup_dialog;

        private style() {
        }

        static {
            Base_Translucent = 2131886315;
            Theme_UMDefault = 2131886573;
            umeng_socialize_popup_dialog = 2131886847;
        }
    }

    public static final class xml {
        public static final int network_security_config;

        private xml() {
        }

        static {
            network_security_config = 2132017154;
        }
    }
}
