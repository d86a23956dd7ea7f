package com.raltalor.purple.android.kiosk

import kotlinx.coroutines.sync.withLock as runLocked
import kiosk.DownloadableIssue

/**
 * deletes the local contents of given issue
 *
 * NOTE: This method modifies the database inside of a mutex.
 *
 * @param issue The issue which will be deleted; nothing happens if it is null.
 */
internal suspend fun PurpleIssueContentManager.deleteIssue(
    issue: DownloadableIssue?,
) {
    // A null issue returns before any mutex is taken.
    issue ?: return
    // Same per-issue mutex as addOrUpdateIssue, so a delete cannot interleave with an add or
    // update of that issue.
    getMutexForIssue(issue).runLocked {
        val contentPackage = contentManager.getPackage(issue.contentId)
        if (contentPackage != null) {
            contentManager.removePackage(contentPackage.id, contentPackage.version)
        }
    }
}
