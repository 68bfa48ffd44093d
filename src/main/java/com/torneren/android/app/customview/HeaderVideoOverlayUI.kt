/*
 * Fills the overlay in one pass from the content alone. Title and subtitle are chosen by the
 * content's type, and the icon and accessibility text are fixed.
 */
package com.torneren.android.app.customview

import android.content.Context
import android.widget.ImageButton
import android.widget.TextView
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.LiveVideo
import com.elnefen.magnumapi.network.model.content.Video
import com.facebook.drawee.view.SimpleDraweeView
import torneren.android.feature_common.R

/**
 * Fills the overlay of a header image that plays [videoContent]: "Watch" or "Live" as title, the
 * video's length as subtitle, and the play icon.
 */
fun setupHeaderVideoOverlayUI(
    context: Context,
    videoContent: DetailContent,
    topImage: SimpleDraweeView,
    titleTv: TextView,
    subtitleTv: TextView,
    iconImg: ImageButton
) {
    titleTv.text = context.getString(
        if (videoContent is LiveVideo) R.string.header_live_video else R.string.header_video
    )
    // A safe cast, so content that is not a Video gives a null duration instead of throwing.
    val duration = (videoContent as? Video)?.duration
    // Splits the count into quotient and remainder by 60, padding the remainder: 125 gives "2:05",
    // 59 gives "0:59".
    subtitleTv.text = duration?.let { "%d:%02d".format(it / 60, it % 60) } ?: ""
    // With no length, the text is empty and its visibility follows from that.
    subtitleTv.setVisible(duration != null)
    iconImg.setImageResource(R.drawable.vector_play)
    iconImg.contentDescription = context.getString(R.string.article_video_play_bt_desc)
    // The header image is announced by the content's title.
    topImage.contentDescription = videoContent.title
}
