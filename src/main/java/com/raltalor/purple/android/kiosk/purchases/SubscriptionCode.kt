/*
 * Pairs a code with an epoch-millisecond time that defaults to creation time and is serialized as
 * "code" and "time".
 */
package com.raltalor.purple.android.kiosk.purchases

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionCode(
    @Json(name = "code")
    val code: String,

    @Json(name = "time")
    val time: Long = System.currentTimeMillis()
)
