package com.raltalor.purple.android.actionurls

import android.net.Uri

/**
 * Email headers must be URL encoded.
 */
class MailtoParser(private val mailtoUri: Uri) {

    /**
     * Raw encoded values are kept; each getter decodes only its own header on request.
     */
    private val headers: Map<String, String> by lazy {
        mailtoUri.encodedQuery.parseParams("&")
    }

    fun getBcc(): String? = headers["bcc"].decode()

    fun getBody(): String? = headers["body"].decode()

    fun getCc(): String? = headers["cc"].decode()

    fun getSubject(): String? = headers["subject"].decode()

    fun getRecipients(): String {
        return mailtoUri.schemeSpecificPart.substringBefore("?")
    }

    private fun String?.parseParams(separator: String, valueSeparator: String = "="): Map<String, String> {
        return if (isNullOrEmpty()) {
            emptyMap()
        } else {
            split(separator).associate {
                // A pair without "=" gets an empty value; with more than one "=", only the
                // text up to the second is kept as the value.
                val parts = it.split(valueSeparator)
                parts[0] to parts.getOrElse(1) { "" }
            }
        }
    }

    private fun String?.decode() = Uri.decode(this)
}
