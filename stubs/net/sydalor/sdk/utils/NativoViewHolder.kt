// Stand-in for the Nativo native-ads SDK (net.sydalor.sdk.utils), which no registry serves: the list row an ad is placed into.
package net.sydalor.sdk.utils

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class NativoViewHolder(context: Context) : RecyclerView.ViewHolder(
    FrameLayout(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
)
