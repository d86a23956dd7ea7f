/*
 * Gson parameters for setting a playback rate; the rate is null when absent.
 */
package com.raltalor.purple.android.ui.web.media

import com.google.gson.annotations.SerializedName as c_2

data class SetPlaybackRateParams(@c_2("playbackRate") val playbackRate: Float?)
