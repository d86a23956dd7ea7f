/*
 * Produces, when invoked, a log line prefixed with the package's log tag that records the download
 * state being set.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class SetDownloadStateMessage(private val cp: ContentPackage, private val state: DownloadState): () -> String {
    override fun invoke() = "[${cp.logTag()}] setDownloadState -> $state"
}
