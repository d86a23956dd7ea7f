/*
 * A single-method callback, so a Kotlin lambda can implement it.
 */
package com.raltalor.purple.android.ui.web

/** Told of a back press in a [PurpleWebView] that it listens to. */
fun interface BackPressHandler {
    fun onBackPressed()
}
