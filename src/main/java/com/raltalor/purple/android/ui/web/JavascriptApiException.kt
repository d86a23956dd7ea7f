/*
 * An exception that carries a string error code next to its optional message and cause.
 */
package com.raltalor.purple.android.ui.web

class JavascriptApiException(code: String, message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    val errorCode: String = code
}
