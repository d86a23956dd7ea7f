package com.raltalor.purple.android.kiosk

import kiosk.DownloadableIssue

/**
 * The kiosk: keeps the local catalog and the downloaded issues in step with the catalog server.
 */
interface KioskManager {

    fun onCreate()

    /**
     * Deletes the content of issues the user is no longer entitled to.
     */
    suspend fun deleteLockedContent()

    /**
     * Deletes the downloaded content of the issue; silent deletes it without telling the user.
     */
    suspend fun deleteIssue(issue: DownloadableIssue?, silent: Boolean)
}
