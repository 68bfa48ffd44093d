package com.torneren.android.feature_closings;

public final class R {
    private R() {}

    public static final class id {

        public static int adFragContainer = 0x7f0b004b;

        public static int closingsAppbar = 0x7f0b0116;

        public static int closingsErrorTimeoutView = 0x7f0b0118;

        public static int closingsErrorView = 0x7f0b0119;

        public static int closingsHeaderLetterTV = 0x7f0b011a;

        public static int closingsLoadingView = 0x7f0b011b;

        public static int closingsRecyclerView = 0x7f0b011c;

        public static int closingsSearchContainer = 0x7f0b011d;

        public static int closingsSearchET = 0x7f0b011e;

        public static int detailsArrowIcon = 0x7f0b01cc;

        public static int institutionDetailTV = 0x7f0b0300;

        public static int institutionLocTV = 0x7f0b0301;

        public static int institutionNameTV = 0x7f0b0302;

        public static int institutionStatusTV = 0x7f0b0303;

        public static int noAlertsIcon = 0x7f0b03ff;

        public static int noClosingsText = 0x7f0b0403;

        public static int noClosingsView = 0x7f0b0404;

        public static int searchIcon = 0x7f0b04c7;

        private id() {}
    }

    public static final class layout {

        public static int activity_closings = 0x7f0e001f;

        public static int closing_header_list_item = 0x7f0e0055;

        public static int closing_institution_list_item = 0x7f0e0056;

        private layout() {}
    }

    public static final class string {

        public static int closing_arrow_down_desc = 0x7f130097;

        public static int closing_arrow_up_desc = 0x7f130098;

        private string() {}
    }
}
