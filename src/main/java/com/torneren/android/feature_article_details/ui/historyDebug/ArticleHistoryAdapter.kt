/*
 * Shows a list of ArticleViewedInfo records in a RecyclerView, one row per record. setItems swaps
 * in a whole new list and redraws every row. onBindViewHolder hands the record at the row's
 * position to ViewHolder.setup, which writes coid, start, end and duration into four text views
 * through string resources.
 */
package com.torneren.android.feature_article_details.ui.historyDebug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.feature_article_details.R
import com.torneren.android.feature_article_details.domain.ArticleViewedInfo
import java.text.DateFormat
import java.util.Date

/** Rows of the article history: coid, start, end and how long the article was on screen. */
class ArticleHistoryAdapter : RecyclerView.Adapter<ArticleHistoryAdapter.ViewHolder>() {

    private var items: List<ArticleViewedInfo> = emptyList()

    /**
     * Replaces the list instead of merging into it, so callers pass the full history each time;
     * notifyDataSetChanged makes every visible row rebind.
     */
    fun setItems(items: List<ArticleViewedInfo>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.article_history_item, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.setup(items[position])

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a row layout that lacks one of these four ids fail when the holder is
         * created, not later on bind.
         */
        private val coidTv: TextView = view.findViewById(R.id.coidTV)!!
        private val startTv: TextView = view.findViewById(R.id.startTimeTV)!!
        private val endTv: TextView = view.findViewById(R.id.endTimeTV)!!
        private val durationTv: TextView = view.findViewById(R.id.durationTV)!!

        fun setup(item: ArticleViewedInfo) {
            val context = itemView.context
            // Built on every bind: short date and medium time in the device's default locale.
            val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
            coidTv.text = context.getString(R.string.article_history_coid, item.coid.toString())
            startTv.text = context.getString(R.string.article_history_start, format.format(Date(item.startTs)))
            endTv.text = context.getString(R.string.article_history_end, format.format(Date(item.endTs)))
            // Timestamps are epoch milliseconds, and the integer division truncates to whole
            // seconds: startTs 1000 and endTs 62500 differ by 61500 ms and show as "61s".
            durationTv.text = context.getString(R.string.article_history_duration, "${(item.endTs - item.startTs) / 1000}s")
        }
    }
}
