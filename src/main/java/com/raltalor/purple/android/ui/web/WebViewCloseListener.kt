/*
 * A single-method fun interface, so a lambda can serve as the close listener.
 */
package com.raltalor.purple.android.ui.web

/** Closes the screen of a web view when its page calls `_purple.closeView()`. */
fun interface WebViewCloseListener {
    fun onCloseWebView()
}
