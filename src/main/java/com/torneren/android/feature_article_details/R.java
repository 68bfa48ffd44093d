package com.torneren.android.feature_article_details;

public final class R {

    public static final class color {
        public static int author_feed_text_color = 2131099684;

        private color() {
        }
    }

    public static final class dimen {
        public static int dialog_width = 2131165415;
        public static int embed_image_screen_width_portion = 2131165423;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int vector_vicini_eligibility_map = 2131231681;

        private drawable() {
        }
    }

    public static final class fraction {
        public static int aspect_ratio_16_9 = 2131361792;
        public static int aspect_ratio_1_1 = 2131361793;
        public static int embed_overlay_image_width_portion = 2131361794;
        public static int video_hover_aspect_ratio = 2131361795;
        public static int video_overlay_bg_width_portion = 2131361796;
        public static int video_overlay_icon_width_portion = 2131361797;

        private fraction() {
        }
    }

    public static final class id {
        public static int activity_detail_article = 2131427401;
        public static int appbar = 2131427452;
        public static int appbarShareIV = 2131427456;
        public static int appbarTitleTV = 2131427457;
        public static int appbar_back_arrow = 2131427458;
        public static int articleAuthorContainer = 2131427461;
        public static int articleAuthorImg = 2131427462;
        public static int articleAuthorNameTv = 2131427463;
        public static int articleAuthorTitleTv = 2131427464;
        public static int articleDateTv = 2131427465;
        public static int articleDetail_errorTimeoutView = 2131427466;
        public static int articleDetail_errorView = 2131427467;
        public static int articleDetail_loadingView = 2131427468;
        public static int articleHeader = 2131427470;
        public static int articleHeaderAdAndLabelContainer = 2131427471;
        public static int articleHeaderAdContainer = 2131427472;
        public static int articleHeaderAdLabel = 2131427473;
        public static int articleHistory_desc = 2131427474;
        public static int articleHistory_recycler = 2131427475;
        public static int articleHistory_title = 2131427476;
        public static int articleLegalHeader = 2131427477;
        public static int articleRecyclerView = 2131427478;
        public static int articleRelatedImage = 2131427479;
        public static int articleRelatedImageOverlayPlayBg = 2131427480;
        public static int articleRelatedImageOverlayPlayButton = 2131427481;
        public static int articleRelatedLayout = 2131427482;
        public static int articleRelatedTitle = 2131427483;
        public static int articleRelatedTopRuler = 2131427484;
        public static int articleSocial = 2131427485;
        public static int articleSubtitleTv = 2131427486;
        public static int articleTitleTv = 2131427487;
        public static int articleWorkTypeTv = 2131427488;
        public static int authorBottomDivider = 2131427495;
        public static int autoplayVideosModal = 2131427513;
        public static int button_no = 2131427557;
        public static int button_ok = 2131427558;
        public static int castMiniController = 2131427567;
        public static int coidTV = 2131427615;
        public static int commerceContent_firstItem = 2131427726;
        public static int commerceContent_secondItem = 2131427727;
        public static int commerceContent_titleTV = 2131427728;
        public static int commerceItem_image = 2131427729;
        public static int commerceItem_titleTV = 2131427730;
        public static int commerceItem_topRuler = 2131427731;
        public static int connatixContainer = 2131427736;
        public static int detailBrandingImg = 2131427785;
        public static int detailBrandingTv = 2131427786;
        public static int detailHeader_topHeader = 2131427787;
        public static int dialogDescription = 2131427790;
        public static int dialogTitle = 2131427791;
        public static int durationTV = 2131427820;
        public static int embeddedBottomDivider = 2131427830;
        public static int embeddedGalleryItem_BottomDivider = 2131427831;
        public static int embeddedGalleryItem_Bt = 2131427832;
        public static int embeddedGalleryItem_CaptionTV = 2131427833;
        public static int embeddedGalleryItem_IV = 2131427834;
        public static int embeddedGalleryItem_TitleTV = 2131427835;
        public static int embeddedGalleryItem_TopDivider = 2131427836;
        public static int embeddedGalleryItem_TopSpacer = 2131427837;
        public static int embeddedImageCaptionTv = 2131427838;
        public static int embeddedImageOverlayBg = 2131427839;
        public static int embeddedImg = 2131427840;
        public static int embeddedImgButton = 2131427841;
        public static int embeddedImgCopyrightTv = 2131427842;
        public static int embeddedImgFL = 2131427843;
        public static int embeddedMediaImg = 2131427844;
        public static int embeddedMediaOverlayImg = 2131427845;
        public static int embeddedMediaTextTv = 2131427846;
        public static int embeddedTopDivider = 2131427847;
        public static int embedded_image_container = 2131427848;
        public static int embedded_image_divider_bottom = 2131427849;
        public static int endGuideline = 2131427851;
        public static int endTimeTV = 2131427854;
        public static int enlargeButton = 2131427860;
        public static int grafTv = 2131428022;
        public static int htvMapView = 2131428064;
        public static int imageEndGuideline = 2131428087;
        public static int imageView = 2131428089;
        public static int itemNumberTv = 2131428105;
        public static int itemTextTv = 2131428106;
        public static int legalHeaderBottomDivider = 2131428118;
        public static int legalHeaderTopDivider = 2131428119;
        public static int linearLayout = 2131428127;
        public static int listicleImgProgressBar = 2131428130;
        public static int listicle_topHeader = 2131428131;
        public static int nativoAdAuthorNameTv = 2131428304;
        public static int nativoAdChoicesIV = 2131428305;
        public static int nativoAdDateTv = 2131428306;
        public static int nativoAdGuidelineLeft = 2131428307;
        public static int nativoAdGuidelineRight = 2131428308;
        public static int nativoAdImg = 2131428309;
        public static int nativoAdPreviewTv = 2131428310;
        public static int nativoAdTitleTv = 2131428311;
        public static int nativoAdTopRuler = 2131428312;
        public static int nativoAuthorByTv = 2131428313;
        public static int nativoAuthorNameTv = 2131428314;
        public static int nativoByLine = 2131428315;
        public static int nativoPreviewIV = 2131428316;
        public static int nativoRootLayout = 2131428317;
        public static int nativoSponsoredTV = 2131428318;
        public static int nativoTitleTv = 2131428319;
        public static int nativoVideoAdChoicesIV = 2131428320;
        public static int nativoVideoAuthorNameTV = 2131428321;
        public static int nativoVideoFrame = 2131428322;
        public static int nativoVideoPlayIV = 2131428323;
        public static int nativoVideoPreviewTextTV = 2131428324;
        public static int nativoVideoRestartIV = 2131428325;
        public static int nativoVideoSponsoredIndicator = 2131428326;
        public static int nativoVideoTextureView_container = 2131428327;
        public static int nativoVideoTextureView_progress_bar = 2131428328;
        public static int nativoVideoTitle = 2131428329;
        public static int nativoWebview = 2131428330;
        public static int newPriceText = 2131428345;
        public static int nextStoryLabel = 2131428349;
        public static int originalPriceText = 2131428413;
        public static int productGalleryItemTitle = 2131428480;
        public static int productGalleryRecyclerView = 2131428481;
        public static int productImageView = 2131428482;
        public static int relativeLayout2 = 2131428522;
        public static int scrollView2 = 2131428545;
        public static int shopNowButton = 2131428600;
        public static int shop_button = 2131428601;
        public static int sp_author_image = 2131428632;
        public static int startGuideline = 2131428651;
        public static int startTimeTV = 2131428655;
        public static int textCopyrightTv = 2131428738;
        public static int topImageContainer = 2131428812;
        public static int topMargin = 2131428814;
        public static int top_rule = 2131428835;
        public static int vendorLink = 2131428876;
        public static int viciniEligibilityView = 2131428882;
        public static int videoHover = 2131428884;
        public static int webview = 2131428938;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_debug_history = 2131623969;
        public static int activity_detail_article = 2131623970;
        public static int appbar_article_detail = 2131623995;
        public static int article_detail_commerce = 2131624001;
        public static int article_detail_connatix = 2131624002;
        public static int article_detail_graf = 2131624003;
        public static int article_detail_header = 2131624004;
        public static int article_detail_listicle = 2131624006;
        public static int article_detail_nativo_ad = 2131624007;
        public static int article_detail_related = 2131624008;
        public static int article_detail_webview = 2131624009;
        public static int article_history_item = 2131624011;
        public static int commerce_item = 2131624053;
        public static int embedded_gallery_list_item = 2131624075;
        public static int embedded_image = 2131624076;
        public static int embedded_media = 2131624077;
        public static int modal_autoplay_videos = 2131624143;
        public static int nativo_sponsored_page = 2131624194;
        public static int nativo_video_ad = 2131624195;
        public static int product_gallery = 2131624239;
        public static int product_gallery_item = 2131624240;
        public static int vicini_detail_eligibility = 2131624287;

        private layout() {
        }
    }

    public static final class string {
        public static int article_history_coid = 2131951678;
        public static int article_history_duration = 2131951679;
        public static int article_history_end = 2131951680;
        public static int article_history_screen_subtitle = 2131951681;
        public static int article_history_screen_title = 2131951682;
        public static int article_history_start = 2131951683;
        public static int article_updated_date = 2131951685;
        public static int autoplay_modal_content = 2131951693;
        public static int autoplay_modal_no = 2131951694;
        public static int autoplay_modal_ok = 2131951695;
        public static int autoplay_modal_title = 2131951696;
        public static int product_gallery_button_text = 2131952178;
        public static int product_image = 2131952179;
        public static int vicini_eligibility_view_on_map = 2131952293;

        private string() {
        }
    }

    public static final class style {
        public static int ArticleBrandTextStyle = 2132017177;
        public static int ArticleTitleTextStyle = 2132017178;
        public static int GrafBodyText = 2132017695;
        public static int VideoHover = 2132018245;

        private style() {
        }
    }

    private R() {
    }
}
