/*
 * Declares Playspace story controls on top of BaseAPI, with results delivered to callbacks and
 * failures to an optional PlayspaceAPIException handler that defaults to null. Layout and story
 * position each come as a setter and getter pair.
 */
package com.quadator.connatixplayersdk.external.interfaces

import com.quadator.connatixplayersdk.external.exceptions.PlayspaceAPIException
import com.quadator.connatixplayersdk.external.models.PlayspaceConfig
import com.quadator.connatixplayersdk.external.models.StoryLayout
import com.quadator.connatixplayersdk.external.models.StoryMetadata

interface PlayspaceAPI: BaseAPI {

    fun getApiConfig(
        onResult: (PlayspaceConfig) -> Unit,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )

    fun setLayout(
        layoutType: StoryLayout,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )

    fun getLayout(
        onResult: (StoryLayout) -> Unit,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )

    /**
     * The timeline arrives as a list of Int values.
     */
    fun getStoryTimeline(
        onResult: (List<Int>) -> Unit,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )

    /**
     * The same Int index that getStoryPosition reports.
     */
    fun setStoryPosition(
        index: Int,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )

    fun getStoryPosition(
        onResult: (index: Int) -> Unit,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )

    fun getStoryMetadata(
        onResult: (List<StoryMetadata>) -> Unit,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )

    /**
     * A label is set for one slide, chosen by its Int index.
     */
    fun setCtaLabel(
        slideIndex: Int,
        label: String,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )

    fun getStoryId(
        onResult: (id: String) -> Unit,
        onException: ((PlayspaceAPIException) -> Unit)? = null
    )
}
