/*
 * Parses a JSON string into the feedback e-mail configuration; a missing "recipients" object gives
 * empty recipient lists.
 */
package com.raltalor.purple.android.feedback

import org.json.JSONObject

data class FeedbackEmailConfig(val recipients: FeedbackEmailRecipients) {

    companion object {
        private val RECIPIENTS_KEY = "recipients"

        /**
         * Malformed JSON makes the JSONObject constructor throw JSONException.
         */
        fun parse(json: String): FeedbackEmailConfig {
            val obj = JSONObject(json)
            return FeedbackEmailConfig(
                FeedbackEmailRecipients.parse(
                    obj.optJSONObject(
                        RECIPIENTS_KEY
                    )
                )
            )
        }
    }
}
