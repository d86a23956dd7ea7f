/*
 * Builds an ActionUrl by parsing the receiver string with toUri.
 */
package com.raltalor.purple.android.actionurls

import androidx.core.net.toUri

fun String.toActionUrl(
    parameters: Map<String, String> = mapOf(),
    originalUrl: ActionUrl? = null
): ActionUrl = ActionUrl(this.toUri(), parameters, originalUrl)
