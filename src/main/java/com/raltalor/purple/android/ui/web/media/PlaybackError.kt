/*
 * Gson object describing a playback failure as a code string and a message string.
 */
package com.raltalor.purple.android.ui.web.media

import com.google.gson.annotations.SerializedName as c_2

data class PlaybackError(
    @c_2("code") val code: String,
    @c_2("message") val message: String
)
