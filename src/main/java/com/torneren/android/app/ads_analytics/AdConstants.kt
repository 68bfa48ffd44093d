/*
 * Holds the fixed values used to build ad requests: slot position codes, page type names, request
 * parameter keys and the ad size arrays. A loader such as AdLoaderAmazon takes one size array as
 * its adSizes, plus one position value and one page type value.
 */
package com.torneren.android.app.ads_analytics

import com.google.android.gms.ads.AdSize

//Positions for BANNER ADS
const val POS_MOB_AD_BANNER_FEED_SCREENS = "1"
/**
 * Position values repeat across groups, as "1" is also the first article header banner, so a
 * position means nothing without its ad type.
 */
const val POS_MOB_AD_BANNER_ODDBALL_SCREENS = "1"

//Positions for MREC ADS
const val POS_FEED_MREC ="4"
const val POS_ARTICLE_MREC = "5"
const val POS_GALLERY_MREC = "6"

//Position - GWB
const val POS_ARTICLE_HEADER_BANNER_FIRST = "1"
const val POS_ARTICLE_HEADER_BANNER_NOT_FIRST = "2"
const val POS_SPONSOR = "7"

//Page Type
const val PG_TYPE_MAIN_SCREEN = "homepage"
const val PG_TYPE_NATIVE_SCREEN = "channel"
const val PG_TYPE_ARTICLE_SCREEN = "article"
const val PG_TYPE_GALLERY_SCREEN = "gallery"
const val PG_TYPE_LISTICLE = "listicle"
const val PG_TYPE_VIDEO_SCREEN = "video"
const val PG_TYPE_AUTHOR_SCREEN = "author"

//Ad request parameter keys
const val ARG_AD_ID = "AdID"
const val ARG_SITE = "site"
const val ARG_PAGE = "page"
const val ARG_POS = "pos"
const val ARG_SUB = "sub"
const val ARG_SECT = "sect"
const val ARG_DP = "dp"
const val ARG_COID = "artid"
const val ARG_CLC = "clc"
const val ARG_TOOL = "tool"
const val ARG_VIEWPORT = "viewport"
const val ARG_RDP = "rdp"
const val ARG_LATITUDE = "latitude"
const val ARG_LONGITUDE = "longitude"
const val ARG_ACCURACY = "accuracy"

//AdConstants
const val ADAPTIVE_BANNER_MAX_HEIGHT_PX = 50
const val ADAPTIVE_SPONSOR_MAX_HEIGHT_PX = 34
const val ADAPTIVE_MREC_MAX_HEIGHT_PX = 280
/**
 * Banner and sponsor heights come from the constants above, so changing one of them changes the
 * size requested, here 320x50 and 100x34.
 */
val BOTTOM_BANNER = arrayOf(AdSize(320, ADAPTIVE_BANNER_MAX_HEIGHT_PX))
val MREC_SIZE_ARRAY = arrayOf(AdSize(300, 250))
val SPONSORED_SIZE_ARRAY = arrayOf(AdSize(100, ADAPTIVE_SPONSOR_MAX_HEIGHT_PX))
