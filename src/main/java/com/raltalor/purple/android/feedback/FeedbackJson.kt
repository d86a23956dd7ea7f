package com.raltalor.purple.android.feedback

import org.json.JSONArray

/**
 * Exposes the elements of this array as a sequence of strings.
 */
fun JSONArray.asStringSequence(): Sequence<String> {

    return object : Sequence<String> {
        override fun iterator(): Iterator<String> {
            // Each iteration gets a fresh iterator, so the sequence can be walked more than once.
            return JsonStringArrayIterator(this@asStringSequence)
        }
    }
}

fun String.toFeedbackEmailConfig(): FeedbackEmailConfig = FeedbackEmailConfig.parse(this)
