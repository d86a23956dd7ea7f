/*
 * Bundles a target URI, string parameters and an optional linked ActionUrl.
 */
package com.raltalor.purple.android.actionurls

import android.net.Uri

data class ActionUrl @JvmOverloads constructor(
    val actionUri: Uri,
    val parameters: Map<String, String> = mapOf(),
    val originalUrl: ActionUrl? = null
)
