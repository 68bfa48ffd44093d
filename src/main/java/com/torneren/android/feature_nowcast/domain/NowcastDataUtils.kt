/*
 * Extension helpers over the nowcast models: one classifies a possibly null mode, and the other
 * two pick the rdp or standard preroll tag from Meta by the CCPA opt-out flag, log the chosen
 * value, and return an empty string when that field is null.
 */
package com.torneren.android.feature_nowcast.domain

import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * As an expression over the enum, this when must cover every constant, so a new mode will not
 * compile until it is classified here.
 */
fun NowcastMode?.isLiveOrUpcoming() = when (this) {
    null -> false
    NowcastMode.live,
    NowcastMode.upcoming -> true
    NowcastMode.demand -> false
}

fun Meta.getProperPrerollTag(hasUserOptedOutOfSale: Boolean) = if(hasUserOptedOutOfSale)
{
    Timber.tag(LOG_TAG).i("Using meta.preroll_tag_rdp\n\n${preroll_tag_rdp ?: ""}")
    preroll_tag_rdp ?: ""
} else
{
    Timber.tag(LOG_TAG).i("Using meta.preroll_tagV2\n\n${preroll_tagV2 ?: ""}")
    preroll_tagV2 ?: ""
}

fun Meta.getProperPrerollVODTag(hasUserOptedOutOfSale: Boolean) = if(hasUserOptedOutOfSale)
{
    Timber.tag(LOG_TAG).i("Using meta.preroll_vod_rdp\n\n${preroll_vod_rdp ?: ""}")
    preroll_vod_rdp ?: ""
} else
{
    Timber.tag(LOG_TAG).i("Using meta.preroll_vod\n\n${preroll_vod ?: ""}")
    preroll_vod ?: ""
}
