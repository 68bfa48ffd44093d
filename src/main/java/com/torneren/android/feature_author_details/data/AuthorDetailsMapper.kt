/*
 * Converts API author models into the domain AuthorDetails, replacing missing text with empty
 * strings and building the image through ImageUtils.
 */
package com.torneren.android.feature_author_details.data

import com.elnefen.magnumapi.network.model.content.Author
import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.feature_author_details.domain.AuthorDetails

class AuthorDetailsMapper {

    /**
     * The Facebook identifier uses facebook_uid and falls back to facebook_username only when the
     * uid is null. uuid is not passed, so it keeps its default.
     */
    fun map(data: Author) = AuthorDetails(
        name = data.name.orEmpty(),
        title = data.title.orEmpty(),
        biography = data.bio.orEmpty(),
        image = ImageUtils.toImage(data.img),
        twitterIdentifier = data.twitter_username,
        facebookIdentifier = data.facebook_uid ?: data.facebook_username,
        email = data.email,
        meta = data.meta
    )

    /**
     * A stub carries only uuid, name and image. Title is forced to empty, and biography, contacts
     * and meta keep their defaults.
     */
    fun map(source: AuthorStub) = AuthorDetails(
        uuid = source.uuid,
        name = source.name.orEmpty(),
        title = "",
        image = ImageUtils.toImage(source.img)
    )
}
