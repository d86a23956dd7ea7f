/*
 * Gson progress report; the defaults give zero current and buffered time and a duration of -1.
 */
package com.raltalor.purple.android.ui.web.media

import com.google.gson.annotations.SerializedName as c_2

data class Progress(
    @c_2("currentTime") val currentTime: Long = 0,
    @c_2("duration") val duration: Long = -1L,
    @c_2("bufferedTime") val bufferedTime: Long = 0
)
