package com.velsarix.android;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int isTablet = 2131034121;

        private bool() {
        }
    }

    public static final class drawable {
        public static int ic_close = 2131231125;
        public static int ic_launcher_background = 2131231166;
        public static int ic_launcher_foreground = 2131231167;
        public static int push_small_icon = 2131231545;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }
}
