/*
 * Builds one HTML string for the player page from a tag type and its arguments. Only SCRIPT reads
 * src, and only CUSTOM_SCRIPT and ANDROID_SENSOR read playerType and stg. Content is inserted
 * exactly as given.
 */
package player.internal

import app.models.PlayerType
import ima.models.ImaEventType

internal object HtmlTagBuilder {
    fun buildHtml(
        tagType: HtmlTagType,
        src: String,
        content: String,
        playerType: PlayerType,
        stg: Boolean
    ): String = when (tagType) {
        HtmlTagType.TITLE -> "<title>$content</title>"
        HtmlTagType.HEADER1 -> "<h1>$content</h1>"
        HtmlTagType.PTAG -> "<pTag>$content</pTag>"
        HtmlTagType.DIV -> "<divTag>$content</divTag>"
        HtmlTagType.SCRIPT -> {
            // An empty src gives an inline script; for example, content "a()" yields
            // <script>a()</script>.
            val scriptSource = if (src.isEmpty()) "<script>" else "<script src=\"$src\">"
            "$scriptSource$content</script>"
        }

        // Creates the global player object with an empty cmd queue, then loads the script whose
        // URL is content.
        HtmlTagType.CUSTOM_SCRIPT -> {
            "<script>window.${playerType.variableName(stg)}" +
                    "={},window.${playerType.variableName(stg)}.cmd=[]; " +
                    "document.body.style.margin = 0;</script>" +
                    "<script type=\"text/javascript\" src=\"$content\"></script>"
        }

        // Pushes a render call onto the cmd queue that CUSTOM_SCRIPT creates. The callback stores
        // the api, reports that rendering happened, and forwards each ImaEventType to the Android
        // interface as a JSON string.
        HtmlTagType.ANDROID_SENSOR -> {
            val sensorCallback = buildString {
                append("function(error, api){if(error){return;}")
                append(" window.player = api; ")
                append("window.androidSDKInterface.playerIsRendered(\'playerRendered\'); ")
                append(
                    ImaEventType.values().joinToString(separator = "") {
                        "window.player._internals.externalAdService.on('${it.eventName}', " +
                                "(data) => { window.androidSDKInterface.getIMAPlayerEvent('${it.eventName}', JSON.stringify(data));});"
                    }
                )
                append("}")
            }
            "<script id=\"ConnatixAndroidSDK\">" +
                    "${playerType.variableName(stg)}.cmd.push(function(){" +
                    "${playerType.variableName(stg)}($content).render('ConnatixAndroidSDK', " +
                    "$sensorCallback);});</script>"
        }
    }
}
