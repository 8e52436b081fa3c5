package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int umeng_btn_blue;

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
        public static final int um_interstitial_bottom;

        public static final int um_interstitial_btn_detail;

        public static final int um_interstitial_content;

        public static final int um_interstitial_frame;

        public static final int um_interstitial_iv_close;

        public static final int um_interstitial_iv_logo;

        public static final int um_interstitial_mark;

        public static final int um_interstitial_tv_content;

        public static final int um_interstitial_tv_title;

        public static final int umeng_fi_close;

        public static final int umeng_fi_img;

        public static final int umeng_fi_mark;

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

        private id() {
        }

        static {
            um_interstitial_bottom = 2131297304;
            um_interstitial_btn_detail = 2131297305;
            um_interstitial_content = 2131297306;
            um_interstitial_frame = 2131297307;
            um_interstitial_iv_close = 2131297308;
            um_interstitial_iv_logo = 2131297309;
            um_interstitial_mark = 2131297310;
            um_interstitial_tv_content = 2131297311;
            um_interstitial_tv_title = 2131297312;
            umeng_fi_close = 2131297315;
            umeng_fi_img = 2131297316;
            umeng_fi_mark = 2131297317;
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
        }
    }

    public static final class layout {
        public static final int umeng_fi_layout;

        public static final int umeng_interstitial_btm_layout;

        public static final int umeng_interstitial_layout;

        public static final int upush_notification_banner_layout;

        public static final int upush_notification_shade_layout;

        private layout() {
        }

        static {
            umeng_fi_layout = 2131493215;
            umeng_interstitial_btm_layout = 2131493216;
            umeng_interstitial_layout = 2131493217;
            upush_notification_banner_layout = 2131493222;
            upush_notification_shade_layout = 2131493223;
        }
    }

    public static final class string {
        public static final int app_name;

        public static final int umeng_btn_detail;

        private string() {
        }

        static {
            app_name = 2131820687;
            umeng_btn_detail = 2131821268;
        }
    }

    public static final class color {
        public static final int upush_notification_content_color;

        public static final int upush_notification_title_color;

        private color() {
        }

        static {
            upush_notification_content_color = 2131100022;
            upush_notification_title_color = 2131100023;
        }
    }
}
