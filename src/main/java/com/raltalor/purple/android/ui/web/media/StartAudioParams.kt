/*
 * Gson parameters naming an audio URL and a display name; either may be null.
 */
package com.raltalor.purple.android.ui.web.media

import com.google.gson.annotations.SerializedName as c_2

data class StartAudioParams(
    @c_2("url") val url: String?,
    @c_2("displayName") val displayName: String?
)
