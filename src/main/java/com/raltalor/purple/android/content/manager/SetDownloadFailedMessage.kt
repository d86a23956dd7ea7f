/*
 * Produces the log line for a package whose download failed. The line is prefixed with the
 * package's log tag, names the failure cause, and is built only when invoked.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause

internal class SetDownloadFailedMessage(private val cp: ContentPackage, private val cause: DownloadFailureCause): () -> String {
    override fun invoke() = "[${cp.logTag()}] setDownloadFailed: $cause"
}
