/*
 * Declares adding and removing action URL handlers, handling an action URL in suspending, blocking
 * or asynchronous form, and flows of badge counts and supported patterns.
 */
package com.raltalor.purple.android.actionurls

import androidx.annotation.Keep
import kotlinx.coroutines.flow.Flow
import java.util.regex.Pattern

@Keep
interface ActionUrlManager {
    fun getDeepLinkScheme(): String

    fun addActionUrlHandler(handler: ActionUrlHandler)

    fun removeActionUrlHandler(handler: ActionUrlHandler)

    fun handleActionUrlAsync(actionUrl: ActionUrl): Boolean

    fun handleActionUrlBlocking(actionUrl: ActionUrl): Boolean

    suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean

    fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int>

    fun getSupportedActionUrlsFlow(): Flow<List<Pattern>>
}
