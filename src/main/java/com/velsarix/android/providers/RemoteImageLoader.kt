/*
 * Downloads an image from a URL and may transform it or save it as a PNG in app-private storage.
 * Saving reports the new file name through a callback. load does the work on the calling thread.
 * loadAsync runs the same steps on a new single-thread executor and passes the bitmap, or null on
 * any failure, to handleBitmap.
 */
package com.velsarix.android.providers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.velsarix.android.PushLogger
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.Date
import java.util.concurrent.Executors

object RemoteImageLoader {

    private fun downloadBitmap(
        context: Context,
        fileUrl: String,
        saveBitmap: Boolean,
        assignFileName: ((String) -> Unit)?,
        transformBitmap: ((Bitmap) -> Bitmap?)?
    ): Bitmap? {
        var input: InputStream? = null
        try {
            PushLogger.logger.debug("[i] Downloading fileUrl: $fileUrl")
            input = URL(fileUrl).openStream()
            // decodeStream yields null for undecodable data. The !! calls below then throw, and
            // the catch turns that into a logged null result.
            var bitmap: Bitmap? = BitmapFactory.decodeStream(input)
            if (transformBitmap != null)
                bitmap = transformBitmap(bitmap!!)
            if (saveBitmap)
                saveBitmap(context, bitmap!!, assignFileName)
            return bitmap
        } catch (e: Exception) {
            PushLogger.logger.error("[i] ${e.localizedMessage ?: e.toString()}")
        } finally {
            input?.close()
        }
        return null
    }

    private fun saveBitmap(context: Context, bitmap: Bitmap, assignFileName: ((String) -> Unit)?) {
        PushLogger.logger.debug("[i] Saving bitmap")
        var output: FileOutputStream? = null
        try {
            // The name is the current epoch time in millis plus .png. Each save therefore normally
            // writes a new file, and earlier files are left in place.
            val fileName = Date().time.toString() + ".png"
            output = context.openFileOutput(
                fileName,
                Context.MODE_PRIVATE
            )
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            PushLogger.logger.debug("[i] Saved bitmap $fileName")
            // Invoked only after compress has finished, so the recorded name refers to a file that
            // has been written.
            assignFileName?.invoke(fileName)
        } finally {
            output?.close()
            output?.flush()
        }
    }

    /**
     * Synchronous variant that blocks the caller for the whole download, transform and save.
     */
    fun load(
        context: Context,
        fileUrl: String,
        saveBitmap: Boolean,
        assignFileName: ((String) -> Unit)?,
        transformBitmap: ((Bitmap) -> Bitmap?)?
    ): Bitmap? = downloadBitmap(context, fileUrl, saveBitmap, assignFileName, transformBitmap)

    fun loadAsync(
        assignFileName: ((String) -> Unit)?,
        context: Context,
        fileUrl: String,
        saveBitmap: Boolean,
        transformBitmap: ((Bitmap) -> Bitmap?)?,
        handleBitmap: ((Bitmap?) -> Unit)?
    ) {
        // Each call gets its own single-thread executor, so separate loads run concurrently.
        // handleBitmap runs on that background thread, not the caller's.
        val pool = Executors.newSingleThreadExecutor()
        pool.execute {
            loadAndNotify(handleBitmap, context, fileUrl, saveBitmap, assignFileName, transformBitmap)
        }
    }

    private fun loadAndNotify(
        handleBitmap: ((Bitmap?) -> Unit)?,
        context: Context,
        fileUrl: String,
        saveBitmap: Boolean,
        assignFileName: ((String) -> Unit)?,
        transformBitmap: ((Bitmap) -> Bitmap?)?
    ) {
        handleBitmap?.invoke(downloadBitmap(context, fileUrl, saveBitmap, assignFileName, transformBitmap))
    }

}
