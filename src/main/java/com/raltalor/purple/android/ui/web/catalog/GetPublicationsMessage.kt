/*
 * Formats a getPublications log line from the callback id and raw params only when invoked.
 */
package com.raltalor.purple.android.ui.web.catalog

class GetPublicationsMessage(
    private val callbackId: String,
    private val params: String
) : () -> String {

    override fun invoke(): String = "getPublications[callbackId=$callbackId, params=$params]"
}
