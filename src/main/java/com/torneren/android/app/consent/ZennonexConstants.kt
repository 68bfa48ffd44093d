/*
 * Holds fixed values for the Zennonex consent setup in a companion object, with a private
 * constructor so the class is never instantiated and values are read as ZennonexConstants members.
 */
package com.torneren.android.app.consent

class ZennonexConstants private constructor(){
    companion object{
        const val ZENNONEX_TEMPLATE_BOTTOM_PADDING = 40
        const val ORGANIZATION = "elnefen_tv"

        /**
         * Maps a station key to its property code; a key not in the map returns null from get, and
         * the codes do not share one suffix, e.g. "wesh" maps to "wesh" and "kcra" to "kcra_com".
         */
        val STATION_TO_PROPERTY_CODE_MAP = mapOf(
            "kmbc" to "kmbc_android",
            "khbs" to "tv4029_android",
            "koat" to "koat_android",
            "koco" to "koco_android",
            "wapt" to "wapt_android",
            "wbal" to "wbaltv_android",
            "wbbh" to "gulf_coast_news_now_android",
            "wcvb" to "wcvb_android",
            "wdsu" to "wdsu_android",
            "wesh" to "wesh",
            "wgal" to "wgal_android",
            "wisn" to "wisn_android",
            "wjcl" to "wjcl_android",
            "wlky" to "wlky_android",
            "wlwt" to "wlwt_android",
            "wmtw" to "wmtw_android",
            "wpbf" to "wpbf_android",
            "wptz" to "mynbc_5_android",
            "wtae" to "wtae_android",
            "wvtm" to "wvtm13_android",
            "wxii" to "wxii12_android",
            "wyff" to "wyff4_android",
            "wmor" to "mor_tv_android",

            "kcra" to  "kcra_com",
            "ksbw" to  "ksbw_com",
            "wmur" to  "wmur_com",
            "kcci" to "kcci_com",
            "ketv" to "ketv_com",
            "khtv" to "khtv_android"
        )

        const val US_OPT_OUT_SALE = "us_opt_out_of_sale_targeted_advertising"
        const val TAG = "ZennonexManager"
    }
}
