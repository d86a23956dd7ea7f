/*
 * Holds one URL rewrite rule from JSON: a whole-URL regex and its replacement.
 */
package com.raltalor.purple.android.actionurls

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionUrlMapping(
    @Json(name = "match") val match: String,
    @Json(name = "replacement") val replacement: String
)
