package com.torneren.android.feature_author_details;

public final class R {
    private R() {}

    public static final class integer {

        public static int author_detail_image_dimension = 0x7f0c0005;

        private integer() {}
    }

    public static final class color {

        public static int social_icons_color = 0x7f0603ab;

        private color() {}
    }

    public static final class id {

        public static int ad_frag_container = 0x7f0b004f;

        public static int appbarLayout = 0x7f0b007d;

        public static int authorBioScroll = 0x7f0b00a5;

        public static int authorBioTv = 0x7f0b00a6;

        public static int authorCredentials = 0x7f0b00a8;

        public static int authorImage = 0x7f0b00a9;

        public static int authorNameTv = 0x7f0b00ac;

        public static int authorSocialLinks = 0x7f0b00ad;

        public static int authorTitleTv = 0x7f0b00ae;

        public static int author_header_bg = 0x7f0b00b0;

        public static int collapsing_toolbar = 0x7f0b0121;

        public static int collapsing_toolbar_author_container = 0x7f0b0122;

        public static int errorTimeoutView = 0x7f0b021a;

        public static int errorView = 0x7f0b021b;

        public static int loadingView = 0x7f0b032b;

        public static int mainContentContainer = 0x7f0b0345;

        public static int navEmail = 0x7f0b03ec;

        public static int navFb = 0x7f0b03ed;

        public static int navTwitter = 0x7f0b03ee;

        public static int toolbar = 0x7f0b05c4;

        public static int toolbarBackArrow = 0x7f0b05c5;

        public static int toolbarTitleTV = 0x7f0b05c6;

        private id() {}
    }

    public static final class layout {

        public static int activity_detail_author = 0x7f0e0023;

        public static int include_author_social = 0x7f0e00ad;

        private layout() {}
    }
}
