package com.torneren.android.app.utils.kotlinextensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Renders the list tags that [replaceBrokenHtmlListTags] renamed (Html.fromHtml drops or breaks
 * them): an item of a bulleted list starts with a bullet, an item of a numbered list with its
 * number, each on its own line.
 */
class HtmlListTagHandler : Html.TagHandler {
    /** For each open list, innermost last: null for bullets, else the last item number. */
    private val lists = ArrayDeque<Int?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag.lowercase()) {
            REPLACEMENT_UL -> if (opening) lists.addLast(null) else lists.removeLastOrNull()
            REPLACEMENT_OL -> if (opening) lists.addLast(0) else lists.removeLastOrNull()
            REPLACEMENT_LI -> if (opening) {
                if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
                val indent = "  ".repeat((lists.size - 1).coerceAtLeast(0))
                val number = lists.lastOrNull()
                if (number == null) {
                    output.append("$indent• ")
                } else {
                    lists[lists.size - 1] = number + 1
                    output.append("$indent${number + 1}. ")
                }
            } else if (output.isNotEmpty() && output[output.length - 1] != '\n') {
                output.append('\n')
            }
        }
    }
}
