/*
 * Function object that returns one fixed text line on every call.
 */
package com.raltalor.purple.android.content.manager.downloads

internal object MetadataFailureMessage : () -> Any? {

    override fun invoke(): Any? {
        return "Failed to ensure metadata availability, clearing xar source cache"
    }
}
