package com.torneren.android.app.utils.span

import android.text.style.ClickableSpan
import android.view.View

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.domain.GetMagnumContent
import com.torneren.android.app.utils.INavigator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class GetContentSpan(
    val activity: HTVActivity,
    val coid: Int
) : ClickableSpan(), KoinComponent {

    //<editor-fold desc="Injection">
    private val navigator: INavigator by inject()
    /**
     * Resolved lazily from Koin on first use, not when the span is built.
     */
    private val getMagnumContent: GetMagnumContent by inject()
    //</editor-fold>

    // Loads the content for coid, then handles the result on the main thread
    override fun onClick(widget: View) {
        // Runs in the activity's coroutine scope, so the work stops if that scope is cancelled.
        activity.launch {
            getMagnumContent.execute(coid).also {
                // Gives cancellation a chance to end the work before the result reaches the UI.
                yield()
                // The result is handled on the main thread with this span passed in.
                withContext(Dispatchers.Main) { it.showResult(this@GetContentSpan) }
            }
        }
    }

    /** Opens the loaded content in its screen; a failed load is told with a toast. */
    private fun Either<Throwable, DetailContent>.showResult(span: GetContentSpan) {
        onSuccess { navigator.startBrowseDetailActivity(span.activity, it) }
        onFailure { span.activity.showHtvToast(torneren.android.feature_common.R.string.content_load_failed) }
    }
}
