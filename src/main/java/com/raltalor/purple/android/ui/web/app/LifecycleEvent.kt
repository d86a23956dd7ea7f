package com.raltalor.purple.android.ui.web.app

import com.google.gson.annotations.SerializedName

/**
 * A container to transfer lifecycle events from web content to application.
 *
 * @param type The lifecycle event type.
 */
internal data class LifecycleEvent(
    @SerializedName("type") val type: LifecycleEventType,
)
