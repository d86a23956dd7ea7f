package com.raltalor.purple.android.ui.web.app

import com.google.gson.annotations.SerializedName

/**
 * A container to transfer action URLs from web content.
 *
 * @param actionUrl The action URL.
 */
internal data class PerformActionUrlParams(
    @SerializedName("actionUrl") val actionUrl: String?,
)
