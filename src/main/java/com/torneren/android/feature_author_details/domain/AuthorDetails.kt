package com.torneren.android.feature_author_details.domain

import com.elnefen.magnumapi.network.model.content.Image
import com.elnefen.magnumapi.network.model.data.Meta
import java.io.Serializable

/** What the author screen shows; [uuid] lets it fetch the rest when only a stub was at hand. */
data class AuthorDetails(
    val uuid: String? = null,
    val name: String,
    val title: String,
    val biography: String? = null,
    val image: Image? = null,
    val twitterIdentifier: String? = null,
    val facebookIdentifier: String? = null,
    val email: String? = null,
    val meta: Meta? = null
) : Serializable
