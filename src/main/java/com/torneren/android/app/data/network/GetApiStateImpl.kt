/*
 * Maps the stored apiMode to an ApiConfigEvent holding protocol, domain and station, all read from
 * string resources except the feature domain. Every mode uses the same protocol and station; only
 * the domain changes. Unknown modes are logged as errors and fall back to the prod domain.
 */
package com.torneren.android.app.data.network

import android.content.Context
import com.torneren.android.app.R
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.data.GetApiState
import com.torneren.android.app.support.events.ApiConfigEvent
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * Returns all the API components needed to construct a URL based on the set apiMode
 */
class GetApiStateImpl (
    private val ctx: Context,
    private val apiModeStore: ApiModeStore
): GetApiState {
    override fun execute(): ApiConfigEvent {
        val apiMode = apiModeStore.apiMode
        val apiStation = ctx.getString(R.string.api_station)

        // The match is exact and case-sensitive, so "stage" gives the stage domain but "Stage"
        // falls through to the prod fallback.
        val protocolToDomain = when (apiMode) {
            "qa" -> {
                Pair(ctx.getString(R.string.api_protocol), ctx.getString(R.string.api_domain_qa))
            }

            "stage" -> {
                Pair(ctx.getString(R.string.api_protocol), ctx.getString(R.string.api_domain_stage))
            }

            "prod" -> {
                Pair(ctx.getString(R.string.api_protocol), ctx.getString(R.string.api_domain))
            }

            "feature" -> {
                // The feature domain is read from the store on each call instead of from
                // resources.
                Pair(ctx.getString(R.string.api_protocol), apiModeStore.featureDomain)
            }

            else -> {
                Timber.tag(LOG_TAG)
                    .e(Exception("Invalid API mode. One of the following is required: (prod|stage|qa|feature), but got $apiMode"), "error")
                Pair(ctx.getString(R.string.api_protocol), ctx.getString(R.string.api_domain))
            }

        }

        // Arguments are passed in the order protocol, domain, station.
        return ApiConfigEvent(protocolToDomain.first, protocolToDomain.second, apiStation)
    }
}
