/*
 * Shows a gallery, passed in the intent, as a vertical list of slides built by GalleryViewModel.
 * onCreate wires the close and share buttons and the title, then attaches SlideAdapter. On every
 * scroll it reports the first visible slide, and the view model drops repeats. The slides LiveData
 * is observed before setGallery, so the first list reaches the adapter and hides the progress bar.
 */
package com.torneren.android.feature_gallery.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.content.Gallery
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.domain.ShareContent
import com.torneren.android.app.utils.AdViewCache
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.feature_gallery.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The slideshow of a gallery, opened with the gallery itself (extra "serializableGallery"). */
class BrowseGalleryActivity : HTVActivity() {

    override val mobileAdhesionAdContainerId: Int? = null
    /**
     * Passed on by the adapter's ad slides, along with meta.
     */
    override val pgType: String = "gallery"

    private val viewModel: GalleryViewModel by viewModel()
    private val shareContent: ShareContent by inject()
    private lateinit var slideAdapter: SlideAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_gallery)
        handleTopAndBottomInsets(findViewById<View>(R.id.mainContentContainer)!!)
        dataType = "gallery"

        // A missing extra, or one that is not a Gallery, closes the screen before any view is
        // wired.
        val gallery = intent.getSerializableExtra("serializableGallery") as? Gallery
        if (gallery == null) {
            finish()
            return
        }
        // Set before the adapter is made, because ad slides read activity.meta when bound.
        meta = gallery.meta

        findViewById<View>(R.id.galleryAppbarClose)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.galleryAppbarShare)!!.setOnClickListener {
            shareContent.execute(this, gallery.title, gallery.url)
        }
        findViewById<TextView>(R.id.galleryAppbarTitle)!!.text = gallery.title

        slideAdapter = SlideAdapter(this, AdViewCache())
        val recycler = findViewById<RecyclerView>(R.id.slideRecycler)!!
        val layoutManager = LinearLayoutManager(this)
        recycler.layoutManager = layoutManager
        recycler.adapter = slideAdapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                viewModel.onSlideDisplayed(layoutManager.findFirstVisibleItemPosition())
            }
        })

        doOnChange(viewModel.slides) { slides ->
            findViewById<View>(R.id.progressBar)!!.isVisible = false
            slideAdapter.slides = slides
        }
        // After a configuration change the view model keeps its first gallery, so this call is
        // ignored and the slides are not rebuilt.
        viewModel.setGallery(gallery)
        // Counts the opening slide without waiting for a scroll.
        viewModel.onSlideDisplayed(0)
    }
}
