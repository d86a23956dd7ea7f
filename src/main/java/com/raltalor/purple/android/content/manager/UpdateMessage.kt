/*
 * Builds, when invoked, a log line marking an update of the package, prefixed with its log tag.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class UpdateMessage(private val cp: ContentPackage): () -> String {
    override fun invoke() = "[${cp.logTag()}] update"
}
