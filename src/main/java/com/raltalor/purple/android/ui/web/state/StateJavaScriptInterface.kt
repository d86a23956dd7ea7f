/*
 * Exposes two WebView-callable methods that read and write string values in a private
 * SharedPreferences file. Each call gets a callback id and a JSON argument. It parses the JSON
 * into its params type, checks that a key is present and not blank, and then does its work in a
 * coroutine started through the base class helpers. Reads run in the inherited scope and return a
 * StateResult. Writes run in the application scope on the IO dispatcher and return no result.
 */
package com.raltalor.purple.android.ui.web.state

import android.content.Context
import android.content.SharedPreferences
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import mu.KLogging as Logger
import model.GetStateParams
import model.SetStateParams
import model.StateResult

/**
 * JavaScript interface that reads and stores string states in the application's shared preferences.
 */
class StateJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val appCoroutineScope: CoroutineScope,
) : BaseJavaScriptInterface(
    webView,
    dispatcherProvider
) {

    /**
     * Nothing is opened when the object is built; the first getState or setState call opens the
     * file through the application context, and later calls reuse that instance.
     */
    private val sharedPreferencesLazy = lazy {
        webView.context.applicationContext.getSharedPreferences(
            "purplestates",
            Context.MODE_PRIVATE
        )
    }

    private val sharedPreferences: SharedPreferences by sharedPreferencesLazy

    @JavascriptInterface
    fun getState(callbackId: String, json: String?) {
        launchWithResult(scope, callbackId) {

            val input = json.parseAs<GetStateParams>()

            input
                .requiredArgument { "No valid params provided ('$json')" }
                .key
                .requireNonBlank { "No valid key provided" }
                .let { key ->

                    val value = sharedPreferences.getString(key, null)
                    // A key that was never stored yields a null value; for example, an unset
                    // "theme" gives StateResult("theme", null).
                    StateResult(key, value)
                }
        }
    }


    @JavascriptInterface
    fun setState(callbackId: String, json: String?) {
        launchWithNoResult(scope = appCoroutineScope, callbackId, dispatcher = Dispatchers.IO) {
            val input = json.parseAs<SetStateParams>()

            input
                .requiredArgument { "No valid params provided ('$json')" }
                .let { params ->
                    val key = params.key.requireNonBlank { "No valid key provided" }
                    val value = params.value

                    val preferences = sharedPreferences

                    // A missing value removes the stored state
                    with(preferences.edit()) {
                        // Only null removes the key; an empty string is stored as a value.
                        if (value == null) {
                            remove(key)
                        } else {
                            putString(key, value)
                        }
                        // apply() changes the in-memory values at once and writes to disk in the
                        // background, so a later getState sees the new value.
                        apply()
                    }
                }
        }
    }

    companion object : Logger()
}
