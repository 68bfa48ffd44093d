/*
 * Keeps a stack of open lists while tags arrive in document order. Opening a list pushes its kind
 * and closing one pops it. Each item starts a new line if needed, then writes two spaces per
 * enclosing list and a bullet or the next number.
 */
package com.torneren.android.app.utils.kotlinextensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Renders the list tags that [replaceBrokenHtmlListTags] renamed (Html.fromHtml drops ul, ol and
 * li): each item on its own line, with a bullet in an unordered list and its number in an ordered
 * one.
 */
class HtmlListTagHandler : Html.TagHandler {
    /** The open lists, innermost last: null for unordered, else the last number used. */
    private val lists = ArrayDeque<Int?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            // removeLastOrNull ignores a closing tag that has no open list instead of throwing.
            REPLACEMENT_UL -> if (opening) lists.addLast(null) else lists.removeLastOrNull()
            REPLACEMENT_OL -> if (opening) lists.addLast(0) else lists.removeLastOrNull()
            REPLACEMENT_LI -> if (opening) {
                if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
                // A top-level item gets no indent and a nested one gets two spaces; coerceAtLeast
                // keeps an item outside any list at zero.
                val indent = "  ".repeat((lists.size - 1).coerceAtLeast(0))
                val number = lists.lastOrNull()
                if (number == null) {
                    output.append("$indent• ")
                } else {
                    // Writes the count back, so an ol reads 1., 2., 3.; a nested ol starts again
                    // from 0.
                    lists[lists.lastIndex] = number + 1
                    output.append("$indent${number + 1}. ")
                }
            } else if (output.isNotEmpty() && output.last() != '\n') {
                output.append('\n')
            }
        }
    }
}
