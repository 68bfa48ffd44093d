package com.torneren.android.feature_gallery;

public final class R {
    private R() {}

    public static final class dimen {

        public static int gallery_detail_appbar_icon_size = 0x7f07011f;

        public static int gallery_detail_appbar_padding = 0x7f070120;

        public static int gallery_item_margin_side = 0x7f070121;

        public static int gallery_item_margin_top = 0x7f070122;

        public static int gallery_item_padding_bottom = 0x7f070123;

        public static int gallery_recommended_img_width = 0x7f070126;

        private dimen() {}
    }

    public static final class id {

        public static int appbarLayout = 0x7f0b007d;

        public static int galleryAppbarClose = 0x7f0b02aa;

        public static int galleryAppbarShare = 0x7f0b02ab;

        public static int galleryAppbarTitle = 0x7f0b02ac;

        public static int galleryBottomMarginSpacer = 0x7f0b02ad;

        public static int gallerySlideGuidelineLeft = 0x7f0b02ae;

        public static int gallerySlideGuidelineRight = 0x7f0b02af;

        public static int gallerySlide_topHeader = 0x7f0b02b0;

        public static int gallery_top_half = 0x7f0b02b1;

        public static int mainContentContainer = 0x7f0b0345;

        public static int progressBar = 0x7f0b0483;

        public static int recGalleryImage = 0x7f0b0496;

        public static int recGallerySlideCount = 0x7f0b0497;

        public static int recGalleryTitle = 0x7f0b0498;

        public static int slideButton = 0x7f0b0507;

        public static int slideCaption = 0x7f0b0508;

        public static int slideCopyright = 0x7f0b050b;

        public static int slideCount = 0x7f0b050c;

        public static int slideRecycler = 0x7f0b0510;

        public static int slideTitle = 0x7f0b0511;

        private id() {}
    }

    public static final class layout {

        public static int activity_browse_gallery = 0x7f0e001d;

        public static int gallery_recommended_item = 0x7f0e00a7;

        public static int gallery_slide = 0x7f0e00a8;

        private layout() {}
    }
}
