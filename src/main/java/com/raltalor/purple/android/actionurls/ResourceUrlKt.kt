package com.raltalor.purple.android.actionurls

import android.net.Uri

/**
 * Converts a `resource://dynamic/…` URI into the matching
 * `purple://app/resource/dynamic/…` URI, keeping its path, query and fragment.
 */
fun Uri.toPurpleUri(): Uri {
    // Only the scheme and the host are checked, and any path, query or fragment is accepted.
    if (this.scheme != "resource") {
        throw IllegalArgumentException("This only works with resource://dynamic-URLs, got: ")
    }
    if (this.host != "dynamic") {
        throw IllegalArgumentException("This only works with resource://dynamic-URLs")
    }
    // The encoded path is appended as it is (less its leading slash, which the builder adds), so
    // percent-escapes survive and are not encoded a second time.
    return Uri.parse("purple://app/resource/dynamic").buildUpon()
        .appendEncodedPath(this.encodedPath?.removePrefix("/"))
        .encodedQuery(this.encodedQuery)
        .encodedFragment(this.encodedFragment)
        .build()
}
