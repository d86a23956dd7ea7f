/*
 * Contract for a component that handles action URLs matching its published patterns and may supply
 * a badge count.
 */
package com.raltalor.purple.android.actionurls

import androidx.annotation.Keep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.util.regex.Pattern

@Keep
interface ActionUrlHandler {
    val supportedActionUrls: StateFlow<List<Pattern>>

    suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean

    /**
     * Defaults to null, so a handler offers no badge count unless it overrides this.
     */
    fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int>? = null
}
