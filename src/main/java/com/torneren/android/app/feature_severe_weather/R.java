package com.torneren.android.app.feature_severe_weather;

public final class R {

    public static final class drawable {
        public static int button_filter = 2131230887;

        private drawable() {
        }
    }

    public static final class id {
        public static int actionbar_tray_frag = 2131427398;
        public static int ad_frag_container = 2131427407;
        public static int appbarLayout = 2131427453;
        public static int castMiniController = 2131427567;
        public static int followMeSwitch = 2131427994;
        public static int followme_title = 2131427996;
        public static int lightningnearby_Rl = 2131428121;
        public static int lightningnearby_switch = 2131428122;
        public static int lightningnearby_title = 2131428123;
        public static int mainContentContainer = 2131428165;
        public static int modal_quit = 2131428208;
        public static int pushRevokedModal_Content1 = 2131428492;
        public static int pushRevokedModal_OkBt = 2131428493;
        public static int saveBt = 2131428534;
        public static int severeWeatherAppbar = 2131428591;
        public static int severeWeatherDescriptionTv = 2131428592;
        public static int severeWeatherHeaderTV = 2131428593;
        public static int severeWeather_loadingUI = 2131428594;
        public static int stormapproaching_Rl = 2131428668;
        public static int stormapproaching_Switch = 2131428669;
        public static int stormapproaching_title = 2131428670;
        public static int warnings_ll = 2131428914;
        public static int zipBox1 = 2131428975;
        public static int zipBox2 = 2131428976;
        public static int zipBox3 = 2131428977;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_severe_weather = 2131623983;
        public static int modal_push_revoked = 2131624145;

        private layout() {
        }
    }

    public static final class style {
        public static int ZipBoxContainer = 2132018657;
        public static int ZipBoxInput = 2132018658;
        public static int ZipBoxLabel = 2132018659;

        private style() {
        }
    }

    private R() {
    }
}
