package com.raltalor.purple.android.ui.web.app

import com.google.gson.annotations.SerializedName

/**
 * A container to transfer connection state and type between web content and application.
 *
 * @param state The connection state.
 * @param type The connection type.
 */
internal data class ConnectionInfo(
    @SerializedName("state") val state: String,
    @SerializedName("type") val type: String?,
)
