/*
 * Helpers for pulling nested XML elements: parseInput prepares the parser, readTag brackets a
 * block between an element's start and end tags, and readTags dispatches each child element by
 * name.
 */
@file:JvmName("XmlPullParserKt")

package com.raltalor.purple.android.content

import java.io.IOException
import java.io.InputStream

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal fun XmlPullParser.getAttribute(attribute: String): String? =
    getAttributeValue(null, attribute)

@Suppress("ThrowsCount")
internal fun XmlPullParser.readTags(handler: (String) -> Unit) {
    while (true) {
        when (next()) {
            // Returns at the enclosing element's END_TAG; other events are skipped.
            XmlPullParser.END_TAG -> return
            XmlPullParser.START_TAG -> {
                readTag(name) {
                    handler(it)
                    // Still being on the start tag means the handler read nothing, so its whole
                    // subtree is skipped to land on the END_TAG that readTag requires.
                    if (eventType == XmlPullParser.START_TAG) {
                        // skip any remaining unhandled children
                        var depth = 1
                        while (depth != 0) {
                            when (next()) {
                                XmlPullParser.END_TAG -> depth--
                                XmlPullParser.START_TAG -> depth++
                            }
                        }
                    }
                }
            }
        }
    }
}

@Throws(XmlPullParserException::class)
internal fun <T> XmlPullParser.parseInput(
    inputStream: InputStream,
    block: XmlPullParser.() -> T
): T {
    setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    setInput(inputStream, null)
    return block()
}

@Suppress("ThrowsCount")
@Throws(IOException::class, XmlPullParserException::class)
internal fun <T> XmlPullParser.readTag(
    string: String,
    block: (String) -> T
): T {
    // Throws unless on a start tag of this name; block must leave the parser on its end tag.
    require(XmlPullParser.START_TAG, null, string)
    val ret = block(string)
    require(XmlPullParser.END_TAG, null, string)
    return ret
}
