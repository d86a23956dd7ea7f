package com.raltalor.purple.android.ui.web.app

/** The answer of `_app.performAuthentication`: the query parameters of the callback URL. */
data class AuthenticationResult(val parameters: Map<String, String>)
