/*
 * Function object that returns the same fixed string on every call.
 */
package com.raltalor.purple.android.content.manager.downloads

internal object ClearXarSourceCacheMessage : () -> Any? {

    override fun invoke(): Any? {
        return "clearXarSourceCache"
    }
}
