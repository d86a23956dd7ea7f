/*
 * Gson playback status; with no arguments it reports state NONE, no URL or name, and no error.
 */
package com.raltalor.purple.android.ui.web.media

import com.google.gson.annotations.SerializedName as c_2

data class Status(
    @c_2("displayName") val displayName: String? = null,
    @c_2("url") val url: String? = null,
    @c_2("playbackState") val playbackState: String = "NONE",
    @c_2("error") val error: PlaybackError? = null
)
