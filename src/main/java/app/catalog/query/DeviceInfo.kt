/*
 * Describes the calling device as input data.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.Platform

/**
 * Every field is required except smallestScreenWidthDp, which defaults to Optional.Absent.
 */
data class DeviceInfo(
    val deviceId: String,
    val deviceModel: String,
    val deviceOs: String,
    val locale: String,
    val platform: Platform,
    val smallestScreenWidthDp: Optional<Int?> = Optional.Absent,
)
