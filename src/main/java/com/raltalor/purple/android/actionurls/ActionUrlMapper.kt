/*
 * Rewrites action URLs using regex rules loaded from deeplink_mappings.json in a resource store.
 * The mapper registers itself as a listener when built, and each onComplete callback reloads the
 * file on an IO coroutine, replacing the shared mappings list under its lock. map() walks that
 * same list under the lock and returns a copy rewritten by the first rule whose pattern matches
 * the whole URL, or the URL unchanged.
 */
package com.raltalor.purple.android.actionurls

import android.net.Uri
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.commons.ktx.withName
import com.raltalor.purple.android.resources.ResourceStore
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import dispatchers.DispatcherProvider
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as AdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mu.KLogging as Logger
import errors.ErrorReporter

class ActionUrlMapper(
    private val appResourcesManager: ResourceStore,
    private val errorReporter: ErrorReporter,
    private val dispatcherProvider: DispatcherProvider
) : ResourceStore.ResourceCallback {

    init {
        appResourcesManager.addListener(this)
    }

    private val jsonParser: Moshi = Moshi.Builder().add(AdapterFactory()).build()
    private val mappingsAdapter: JsonAdapter<List<ActionUrlMapping>> =
        jsonParser.adapter<List<ActionUrlMapping>>().nonNull()

    val mappings: MutableList<ActionUrlMapping> = arrayListOf()

    private val scope: CoroutineScope =
        createCoroutineScope(SupervisorJob(), dispatcherProvider.io).withName("ActionUrlMapper")

    /**
     * Reloads whatever the success flag says.
     */
    override fun onComplete(success: Boolean) = loadConfiguration()

    private fun loadConfiguration() {
        scope.launch {
            try {
                // Cleared on every load, so a missing file or a parse error leaves no mappings at
                // all rather than the old ones.
                val loaded = appResourcesManager.getFile("deeplink_mappings.json")?.let { mappingFile ->
                    val list = checkNotNull(mappingsAdapter.fromJson(mappingFile.readText()))
                    logger.debug { "Loaded mappings: $list" }
                    list
                }
                // The list is replaced under its lock on the IO dispatcher, so map() on another
                // thread sees either the old or the new mappings.
                synchronized(mappings) {
                    mappings.clear()
                    if (loaded != null) mappings.addAll(loaded)
                }
            } catch (exception: Exception) {
                // Any exception, such as malformed JSON or a rule without match or replacement,
                // ends with an empty list, and the file name labels the reported event.
                synchronized(mappings) { mappings.clear() }
                logger.warn { "Error loading mapping: ${exception.message}" }
                errorReporter.report(ErrorReporter.ErrorEvent("deeplink_mappings.json", exception))
            }
        }
    }

    fun map(actionUrl: ActionUrl): ActionUrl {
        val strUrl = actionUrl.actionUri.toString()

        synchronized(mappings) {
            mappings.forEach { mapping ->
                try {
                    // The pattern is compiled on every call. An invalid pattern throws here, and
                    // the catch below logs it and moves on to the next rule.
                    val regex = Regex(mapping.match)
                    if (regex.matchEntire(strUrl) != null) {
                        // Since the pattern matched the entire string, the replacement, with any
                        // $n group references, stands in for the whole URL.
                        val rewritten = regex.replace(strUrl, mapping.replacement)
                        logger.debug { "Mapped '$strUrl' to '$rewritten'" }

                        // Returning inside forEach leaves map() itself and releases the lock; only
                        // actionUri is changed in the copy.
                        return actionUrl.copy(actionUri = Uri.parse(rewritten))
                    }
                } catch (throwable: Exception) {
                    logger.warn { "Could not map '$actionUrl' using mapping '$mapping': ${throwable.message}" }
                }
            }
        }

        // Reached when the list is empty or no rule matched.
        return actionUrl
    }

    companion object : Logger()
}
