package com.raltalor.purple.android.ui.web.app

import com.google.gson.annotations.SerializedName

/**
 * A container to transfer authorization parameters from web content.
 *
 * @param callbackParamName The name of the callback parameter.
 * @param url The authorization URL.
 */
internal data class AuthorizationParams(
    @SerializedName("url") val url: String?,
    @SerializedName("callbackParamName") val callbackParamName: String?,
)
