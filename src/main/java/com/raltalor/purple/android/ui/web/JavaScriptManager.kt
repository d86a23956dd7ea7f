/*
 * Loads script text from raw resources by id and keeps it in a SparseArray keyed by that id, so
 * each script is read from resources only once. getScript checks the cache and reads the resource
 * only on a miss.
 */
package com.raltalor.purple.android.ui.web

import android.content.Context
import android.util.SparseArray
import mu.KLogging as Logger
import java.io.IOException

class JavaScriptManager(private val context: Context) {

    private val cache = SparseArray<String>(5)

    private fun getCached(rawRes: Int): String? {
        return cache[rawRes]
    }

    private fun readRawResource(rawRes: Int): String {
        try {
            val scriptContent: String = context.resources.openRawResource(rawRes).bufferedReader().readText()
            cache.put(rawRes, scriptContent)
            return scriptContent
        } catch (e: IOException) {
            logger.error { "Error loading javascript with id '${context.resources.getResourceName(rawRes)}': ${e.message}" }
        }
        // A read failure returns the empty string and caches nothing, so the next call tries the
        // read again.
        return ""
    }

    fun getScript(rawRes: Int): String {
        return getCached(rawRes) ?: readRawResource(rawRes)
    }

    companion object : Logger()
}
