/*
 * Shows one image from a URL in a large-image view, with a close button. createIntent puts the URL
 * under the key that onCreate reads back.
 */
package com.torneren.android.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.ActivityZoomImageBinding
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import me.relex.largeimage.LargeImageInfo
import timber.log.Timber

class ZoomImageActivity : HTVActivity() {

    companion object {
        fun createIntent(context: Context, imageUrl: String) : Intent {
            return Intent(context, ZoomImageActivity::class.java).putExtra("image_url", imageUrl)
        }
    }

    private lateinit var binding : ActivityZoomImageBinding

    override val mobileAdhesionAdContainerId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZoomImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.modalQuit.setOnClickListener { finish() }

        val imageUrl = intent.getStringExtra("image_url")
        Timber.tag(LOG_TAG).d("imageUrl: $imageUrl")
        // A missing URL becomes an empty string, so load is still called.
        loadImageIntoLargeDraweeView(imageUrl.orEmpty())
    }

    private fun loadImageIntoLargeDraweeView(imageUrl: String) {
        // The URL is wrapped in a LargeImageInfo, and the view does the loading itself.
        val imageInfo = LargeImageInfo.Builder().imageUrl(imageUrl).build()
        binding.imageView.load(imageInfo)
    }
}
