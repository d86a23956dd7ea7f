/*
 * Gson result object carrying the current playback rate under key playbackRate.
 */
package com.raltalor.purple.android.ui.web.media

import com.google.gson.annotations.SerializedName as c_2

data class GetPlaybackRateResult(
    @c_2("playbackRate") val playbackRate: Float
)
