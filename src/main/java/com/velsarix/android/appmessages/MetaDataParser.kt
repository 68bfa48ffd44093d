/*
 * Parses the page's metadata JSON and reads rect.height and rect.width. Each value is converted
 * from dp to px and reported to the view as its own viewport update, with the view's current other
 * dimension passed alongside it. Parse errors are printed and swallowed, and a layout request
 * follows in every case.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.PNHelpers
import com.velsarix.android.util.JsonSupport
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal class MetaDataParser(private val view: AppMessageView) : (String) -> Unit {
    override fun invoke(message: String) = messageReceived(message)

    private fun messageReceived(message: String) {
        try {
            // Parse the message metadata JSON
            val json = JsonSupport.json.decodeFromString<JsonObject>(message)

            // Walks a dotted key path and decodes the number found at its last key
            fun getValue(key: String, reader: (JsonObject, Ref.ObjectRef<String?>) -> () -> Double?): Double? {
                var result: Double? = null
                if (!key.isBlank()) {
                    // For "rect.height" the reversed list is ["height", "rect"], so the first
                    // removeLast yields "rect"; the loop then steps into json["rect"] and sets the
                    // key to "height", and with no keys left the reader reads that object's
                    // "height".
                    val keys = key.split('.').reversed().toMutableList()
                    val path = Ref.ObjectRef<String?>()
                    path.element = keys.removeLastOrNull()

                    var value: JsonElement? = json

                    while (path.element != null) {
                        // If any step along the path is not a JSON object, the walk stops and the
                        // result stays null.
                        val current = value as? JsonObject ?: break
                        if (keys.isEmpty()) {
                            val block = reader(current, path)
                            // A missing final key makes the reader's non-null assertion throw, and
                            // a non-numeric value fails decoding; runCatching turns both into
                            // null, so that dimension is skipped.
                            result = runCatching { block() }.getOrNull()
                            break
                        }
                        value = current[path.element!!]
                        path.element = keys.removeLast()
                    }
                }
                return result
            }

            getValue("rect.height", ::HeightPathReader)?.let {
                val viewportWidth = view.viewportWidth
                // The fraction is dropped before the dp-to-px conversion; for example, 120.7 is
                // converted as 120.
                view.onViewportChanged(viewportWidth, PNHelpers.dpToPx(it.toInt()).toInt())
            }

            getValue("rect.width", ::WidthPathReader)?.let {
                val viewportHeight = view.viewportHeight
                view.onViewportChanged(PNHelpers.dpToPx(it.toInt()).toInt(), viewportHeight)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // re-measure the web view with the new size
        view.webView.requestLayout()
    }
}
