package com.ixderia.sdk.ads.soulgameofficial;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }

    public static final class layout {
        public static final int activity_playvedio = 0x7f030000;
        public static final int activity_sg_ads_webview = 0x7f030001;
        public static final int activity_splash_sg_ads_webview = 0x7f030002;
        public static final int notification_contentview = 0x7f030007;
        public static final int sg_loading_dialog = 0x7f03000e;
        public static final int sg_splash = 0x7f03000f;
    }

    public static final class anim {
        public static final int sg_load_animation = 0x7f040000;
    }

    public static final class string {
        public static final int action_settings = 0x7f080002;
        public static final int app_name = 0x7f080000;
        public static final int hello_world = 0x7f080001;
        public static final int ixderia_brp_updatetime = 0x7f080007;
        public static final int ixderia_brp_version = 0x7f080006;
        public static final int ixderia_splash_name = 0x7f080005;
    }

    public static final class id {
        public static final int SurfaceView01 = 0x7f090126;
        public static final int appIcon = 0x7f09012d;
        public static final int appName = 0x7f09012e;
        public static final int btnCloseAds = 0x7f090127;
        public static final int btnExitSgAdsWebView = 0x7f09012a;
        public static final int btnShowVedio = 0x7f090125;
        public static final int cancel = 0x7f09013f;
        public static final int linearLayout1 = 0x7f09012b;
        public static final int pBar = 0x7f09013d;
        public static final int pause = 0x7f09013e;
        public static final int relWebView = 0x7f090128;
        public static final int sg_loading_dialog_img = 0x7f09015e;
        public static final int sg_loading_dialog_tipTextView = 0x7f09015f;
        public static final int sg_loading_dialog_view = 0x7f09015d;
        public static final int tvDownloadRate = 0x7f090140;
        public static final int tvRemainTime = 0x7f09012c;
        public static final int tvTitle = 0x7f09013c;
        public static final int welcome = 0x7f090160;
        public static final int wv_sgadswebview = 0x7f090129;
    }

    public static final class drawable {
        public static final int bg_remain_time = 0x7f02000e;
        public static final int close = 0x7f02000f;
        public static final int ic_launcher = 0x7f020010;
        public static final int icon_blanket = 0x7f020011;
        public static final int sg_loading_dialog_img = 0x7f020021;
        public static final int splash_img = 0x7f020022;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070001;
        public static final int AppTheme = 0x7f070002;
        public static final int DialogTheme_IxderiaOfficial_IntersDialog = 0x7f070003;
        public static final int sg_and_loading_dialog = 0x7f070000;
    }
}
