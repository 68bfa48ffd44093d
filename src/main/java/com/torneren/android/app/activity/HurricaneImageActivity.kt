/*
 * Shows one hurricane media item fullscreen: an image picked for the display width, with its
 * credit and caption, and a close button. createIntent stores the MediaStub under the same key
 * that onCreate reads. A missing extra closes the activity at once.
 */
package com.torneren.android.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.torneren.android.app.databinding.ActivityHurricaneImageBinding
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.content.getBestCrop
import com.torneren.android.app.utils.display.getDisplayDimensions

class HurricaneImageActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context, item: MediaStub): Intent {
            return Intent(context, HurricaneImageActivity::class.java)
                .putExtra("hurricaneMedia",item)
        }
    }
    private lateinit var binding : ActivityHurricaneImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHurricaneImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra finishes the activity without binding any views or listeners.
        val mediaStub = intent.getSerializableExtra("hurricaneMedia") as MediaStub?
        if (mediaStub == null) finish()
        else {
            binding.quitHurricane.setOnClickListener { finish() }
            renderContent(mediaStub)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // After finishing, the item is still passed to the superclass.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back always just finishes, without calling the superclass.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun renderContent(hurricaneMedia: MediaStub) {
        val size = getDisplayDimensions().width
        val sourceMap = hurricaneMedia.crops
        // The crop values and the display width in pixels go to getBestCrop. When the item has no
        // crops map, null is passed in its place.
        val bestCrop = getBestCrop(sourceMap?.values, size)

        ImageUtils.setImage(binding.screenImage, bestCrop, true)
        binding.creditTv.text = hurricaneMedia.copyright
        binding.captionTv.text = hurricaneMedia.headline
    }
}
