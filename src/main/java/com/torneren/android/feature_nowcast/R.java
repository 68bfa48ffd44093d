package com.torneren.android.feature_nowcast;

public final class R {
    private R() {}

    public static final class anim {

        public static int slide_in_top = 0x7f01002f;

        public static int slide_out_top = 0x7f010032;

        private anim() {}
    }

    public static final class drawable {

        public static int shape_circle = 0x7f080368;

        public static int vl_promo_banner = 0x7f0803e7;

        private drawable() {}
    }

    public static final class id {

        public static int adUiContainer = 0x7f0b004c;

        public static int banner_close = 0x7f0b00c3;

        public static int banner_container = 0x7f0b00c4;

        public static int banner_view = 0x7f0b00c5;

        public static int countdownTv = 0x7f0b01a8;

        public static int exo_fragment = 0x7f0b023d;

        private id() {}
    }

    public static final class layout {

        public static int activity_exo_nowcast = 0x7f0e0026;

        private layout() {}
    }

    public static final class plurals {

        public static int nowcast_countdown = 0x7f110003;

        private plurals() {}
    }

    public static final class string {

        public static int nowcast_countdown_live_stream_over = 0x7f1301fd;

        public static int nowcast_error_close_button = 0x7f1301fe;

        public static int nowcast_error_retry_button = 0x7f1301ff;

        public static int nowcast_error_text = 0x7f130200;

        private string() {}
    }
}
