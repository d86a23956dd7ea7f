/*
 * Carries the error code and optional message reported back to web pages.
 */
package com.raltalor.purple.android.ui.web

import com.google.gson.annotations.SerializedName

data class ErrorResult(@SerializedName("code") val code: String, @SerializedName("message") val message: String? = null)
