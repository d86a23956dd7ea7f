package com.raltalor.purple.android.ui.web.media

import g6.c_2

/**
 * Result of reading the playback rate, serialized with the key "playbackRate".
 */
data class GetPlaybackRateResult(
    @c_2("playbackRate") val playbackRate: Float
)
