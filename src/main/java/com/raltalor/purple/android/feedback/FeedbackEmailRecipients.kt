/*
 * Holds the to, cc and bcc address lists of feedback e-mails, read from a JSON object whose keys
 * each map to an array of strings.
 */
package com.raltalor.purple.android.feedback

import org.json.JSONObject

data class FeedbackEmailRecipients(
    val to: List<String> = emptyList(),
    val cc: List<String> = emptyList(),
    val bcc: List<String> = emptyList()
) {

    companion object {
        /**
         * A null object, or an absent or non-array key, gives an empty list for that field; a
         * non-string element fails the iterator's cast.
         */
        internal fun parse(json: JSONObject?): FeedbackEmailRecipients {
            val to = json?.optJSONArray("to")?.asStringSequence()?.toList()
            val cc = json?.optJSONArray("cc")?.asStringSequence()?.toList()
            val bcc = json?.optJSONArray("bcc")?.asStringSequence()?.toList()
            return FeedbackEmailRecipients(
                to ?: emptyList(),
                cc ?: emptyList(),
                bcc ?: emptyList()
            )
        }
    }
}
