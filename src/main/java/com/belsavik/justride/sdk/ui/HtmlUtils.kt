package com.belsavik.justride.sdk.ui

import android.text.Html
import android.text.Spanned

fun String.toSpannedHtml(): Spanned {
    // Only exact lowercase list tags without attributes are rewritten; "<UL>" or "<li class=...>"
    // pass through unchanged.
    val htmlString = fixList(this)
    return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
}

// Replaces list markup with paragraphs, bullet characters and line breaks
fun fixList(htmlString: String): String = htmlString.replace("<ul>", "<p>")
        .replace("</ul>", "</p>")
        .replace("<li>", "&nbsp;&nbsp;\u2022&nbsp;&nbsp;")
        .replace("</li>", "<br/>")
