/*
 * Routes action URLs to registered handlers or to external activities, and exposes the URL
 * patterns those handlers support. handleActionUrl maps the incoming URL, strips the bundle id,
 * normalizes it, swaps the configured deep-link scheme for purple and resolves it. If the parsed
 * URI has a host, it is opened as an external activity. Otherwise the handlers are tried in turn
 * until one accepts it. The handler set and its state flow are kept in step by the add and remove
 * methods, which republish a copy of the set.
 */
package com.raltalor.purple.android.actionurls

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink.LinkPatterns
import app.deeplink.UrlNormalizer
import app.deeplink.UrlResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import mu.KLogging as Logger
import resources.R
import app.util.UriUtils
import java.util.regex.Pattern

internal class PurpleActionUrlManager(
    private val context: Context,
    private val actionUrlMapper: ActionUrlMapper,
    private val coroutineScope: CoroutineScope,
) : ActionUrlManager {

    private val actionUrlHandlers = mutableSetOf<ActionUrlHandler>()

    /**
     * Holds a copied list, so a duplicate add produces an equal list and the state flow does not
     * emit again.
     */
    private val actionUrlHandlersState = MutableStateFlow(actionUrlHandlers.toList())

    /**
     * flatMapLatest drops the previous combination whenever the handler list changes and merges
     * every handler's pattern lists into one flat list.
     */
    private val supportedActionUrlsFlow: Flow<List<Pattern>> =
        actionUrlHandlersState.flatMapLatest {
            combine(
                flows = it.map { actionUrlHandler ->
                    actionUrlHandler.supportedActionUrls
                },
                transform = { allSupportedActionUrls ->
                    allSupportedActionUrls.flatMap { supportedActionUrls ->
                        supportedActionUrls
                    }
                }
            )
        }

    private val deepLinkScheme: String = context.getString(R.string.app_deeplink_scheme)

    override fun getSupportedActionUrlsFlow() = supportedActionUrlsFlow

    override fun getDeepLinkScheme() = deepLinkScheme

    /**
     * Replaces the configured [deepLinkScheme] in this url with the `purple` scheme.
     */
    private fun String.replaceDeepLinkScheme(deepLinkScheme: String): String {
        return if (startsWith("$deepLinkScheme:")) "purple" + substring(deepLinkScheme.length) else this
    }

    override fun addActionUrlHandler(actionUrlHandler: ActionUrlHandler) {
        actionUrlHandlers.add(actionUrlHandler)
        actionUrlHandlersState.value = actionUrlHandlers.toList()
    }

    override fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int> {
        // The set keeps insertion order, so the first handler that returns a non-null flow wins
        // and later handlers are not asked.
        actionUrlHandlers.forEach { actionUrlHandler ->
            actionUrlHandler.getBadgeCountForTargetUrl(targetUrl)?.let { return it }
        }
        return flowOf(0)
    }

    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        val mappedActionUrl = actionUrlMapper.map(actionUrl)
        val sanitizedMappedUrl = with(UrlNormalizer) {
            UriUtils.removeBundleId(mappedActionUrl.actionUri.toString(), context.packageName).normalize()
        }
        var url = if (deepLinkScheme.isNotBlank()) {
            sanitizedMappedUrl.replaceDeepLinkScheme(deepLinkScheme)
        } else {
            sanitizedMappedUrl
        }
        // Resolution or parsing failures end handling with false before any handler runs.
        url = with(UrlResolver) { url.resolve() } ?: return false
        val uri = Uri.parse(url) ?: return false
        val packageName = UriUtils.getUriHost(uri)
        // A non-blank host sends the URI to an external activity only; handlers are never
        // consulted in this branch, even when no activity is found.
        if (!packageName.isNullOrBlank()) {
            return try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
                    // NEW_TASK is added because the start goes through the stored Context rather
                    // than an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                return true
            } catch (ignored: ActivityNotFoundException) {
                logger.debug { "ActionUrl could not be handled externally: $uri" }
                false
            }
        }
        // The snapshot keeps iteration stable if handlers are added or removed while a suspending
        // handler runs.
        val handlers = actionUrlHandlers.toList()
        // Carries the rewritten URI but keeps the mapper's parameters and the caller's original
        // URL.
        val mappedActionUrlWithScheme = ActionUrl(uri, mappedActionUrl.parameters, actionUrl.originalUrl)
        handlers.forEach { actionUrlHandler ->
            if (actionUrlHandler.handleActionUrl(mappedActionUrlWithScheme)) {
                return true
            }
        }
        logger.warn { "Action url '$mappedActionUrl' was not handled" }
        return false
    }

    override fun handleActionUrlAsync(actionUrl: ActionUrl): Boolean {
        // The return value reports only whether the URL matches LinkPatterns; the launched
        // handling result is discarded.
        return LinkPatterns.isSupported(actionUrl.actionUri.toString()).also { isSupported ->
            if (isSupported) {
                coroutineScope.launch(Dispatchers.Main.immediate) {
                    handleActionUrl(actionUrl)
                }
            }
        }
    }

    override fun handleActionUrlBlocking(actionUrl: ActionUrl): Boolean {
        // Blocks the calling thread until handling finishes and returns its result.
        return runBlocking(Dispatchers.Main.immediate) {
            handleActionUrl(actionUrl)
        }
    }

    override fun removeActionUrlHandler(actionUrlHandler: ActionUrlHandler) {
        actionUrlHandlers.remove(actionUrlHandler)
        actionUrlHandlersState.value = actionUrlHandlers.toList()
    }

    companion object : Logger()

}
