/*
 * Binds an author stub into a list row that shows the author's name and image, and opens that
 * author's detail screen when the row is tapped. The holder can only be built through create,
 * which picks one of two row layouts by a weather-style flag and inflates it under the parent.
 * setupView is then called on each bind. It replaces the row's click listener every time, so a tap
 * always opens the item bound last. The navigator is resolved from Koin lazily, the first time a
 * click uses it.
 */
package com.torneren.android.app.feed.views.newsteam

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.torneren.android.app.R
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.kotlinextensions.inflate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsTeamAuthorViewHolder private constructor(containerView: View) : RecyclerView.ViewHolder(containerView),
    KoinComponent {

        private val navigator: INavigator by inject()

        /**
         * The non-null assertions throw during construction if a layout lacks either id, so both
         * row layouts must contain authorNameTv and authorImage.
         */
        private val authorNameTv: TextView = itemView.findViewById<TextView>(R.id.authorNameTv)!!
        private val authorImage: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.authorImage)!!

        fun setupView(item: AuthorStub, context: Context) {
                authorNameTv.text = item.name

                authorImage.visibility = View.VISIBLE
                ImageUtils.setImage(authorImage, item.img)

                // The listener captures the context and item passed to this call, and rebinding
                // overwrites it.
                itemView.setOnClickListener {
                        navigator.startAuthorDetailActivity(context, item)
                }
        }

        companion object {
                /**
                 * The flag only chooses the layout resource; the holder class and its binding
                 * logic are the same for both styles.
                 */
                fun create(parent: ViewGroup, isWeatherStyle: Boolean): NewsTeamAuthorViewHolder {
                        return NewsTeamAuthorViewHolder(
                                parent.inflate(
                                        if (isWeatherStyle) R.layout.row_news_team_weather else R.layout.row_news_team))
                }
        }
}
