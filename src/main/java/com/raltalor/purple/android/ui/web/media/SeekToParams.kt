/*
 * Gson parameters for a seek; time is nullable, so a missing field parses as null.
 */
package com.raltalor.purple.android.ui.web.media

import com.google.gson.annotations.SerializedName as c_2

data class SeekToParams(@c_2("time") val time: Long?)
