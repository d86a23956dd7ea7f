package com.raltalor.purple.android.entitlement

/**
 * The user left the OAuth sign-in (or sign-out) page without finishing it.
 */
class OAuthLoginCancelledException : Exception("OAuth login cancelled")
