package com.raltalor.purple.android.kiosk

import app.database.DownloadInfo
import app.di.IssueState
import app.di.IssueStateListener
import app.content.download.ContentFiles as ContentState

import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.Storage

import kiosk.DownloadableIssue
import kiosk.DownloadableIssue as IssueEntry

import kotlinx.coroutines.flow.Flow

/**
 * Interface to manage download of issues from a kiosk.
 *
 * Observing/forwarding of progress events is done via the [IssueStateListener] bridge. An instance can be set via
 * [setProgressListener].
 *
 * @see kotlinx.coroutines.flow.Flow
 */
interface IssueContentManager {

    /**
     * Called to initialize this manager.
     */
    fun onCreate()

    /**
     * Observe changes to the progress of the issue content.
     */
    fun observeIssueContent(issue: IssueEntry): Flow<IssueState> {
        // Both the content ID and the version of the issue are passed on, so different versions of
        // the same content are observed as separate states.
        return observeContent(issue.contentId, issue.version)
    }

    /**
     * Downloads the content of the issue specified.
     *
     * @param issue the reference of the issue to be downloaded.
     */
    suspend fun downloadIssue(issue: DownloadableIssue, silent: Boolean)

    /**
     * Deletes the content for the given [DownloadableIssue].
     *
     * @param issue the issue's reference.
     */
    suspend fun deleteIssue(issue: DownloadableIssue)

    /**
     * Pauses the download of the given issue's content; silent pauses it without tracking.
     */
    suspend fun pauseIssueDownload(issue: DownloadableIssue, silent: Boolean)

    /**
     * Adds the given issues to the default storage and starts their downloads as one group.
     */
    suspend fun startIssueDownloads(issues: List<DownloadableIssue>)

    /**
     * Updates a given issue's content.
     *
     * @param issue the issue's reference.
     */
    suspend fun updateIssue(issue: DownloadableIssue, silent: Boolean)

    /**
     * Adds or updates an issue's content in the default storage, not in offline mode.
     *
     * @param issue Issue to add/update.
     * @return Flag indicating if issue is downloaded after check-for-update.
     */
    suspend fun addOrUpdateIssue(issue: DownloadableIssue): Boolean {
        // Always uses the default storage with offlineMode false, so the content is fetched from
        // the network when needed.
        return addOrUpdateIssueInStorage(getDefaultStorage(), issue, false)
    }

    /**
     * Updates the given issue's content, not silently.
     */
    suspend fun updateIssueIfNeeded(issue: DownloadableIssue) {
        // Always passes silent = false, so this update is never a silent one.
        updateIssue(issue, false)
    }

    /**
     * Gets default storage
     *
     * @return default Storage object
     */
    suspend fun getDefaultStorage(): Storage

    /**
     * Gets Storage for ID
     *
     * @param id ID of the Storage for lookup
     * @return Storage object
     */
    suspend fun getStorageById(id: String): Storage?

    /**
     * Deletes downloaded contents of the specified issues.
     *
     * @param issues the list of issues to be deleted.
     */
    suspend fun deleteIssues(issues: List<DownloadableIssue>)

    /**
     * Gets associated [ContentPackage] instance
     *
     * @param issueId ID of the issue
     */
    suspend fun getContentPackage(issueId: String): ContentPackage?

    /**
     * Get all [ContentPackage] instances assigned to the given storage
     *
     * @param storage the [Storage] instance to check content packages for
     *
     * @return List of [ContentPackage] instances, List can be empty
     */
    suspend fun getPackagesForStorage(storage: Storage): List<ContentPackage>

    /**
     * Adds or updates an issue's content.
     *
     * @param storage       the [Storage] into which the content is stored
     * @param issue         the issue to be updated or added
     * @param offlineMode   a boolean that indicates whether the update should happen
     * in offline mode, i.e. without retrieving the updated content
     * from the network
     *
     * @return Flag indicating if the update succeeded
     */
    suspend fun addOrUpdateIssueInStorage(
        storage: Storage,
        issue: DownloadableIssue,
        offlineMode: Boolean
    ): Boolean

    /**
     * Validates content of the [Storage]
     *
     * @param storage the [Storage] instance to validate
     * @return Flag, indicating if the [Storage] was modified as a result of validation
     */
    suspend fun validateStorage(storage: Storage): Boolean

    /**
     * Gets the first available [Storage] from the list of all storages available
     */
    suspend fun getStorage(): Storage?

    /**
     * Gets List of all available [Storage] instances
     */
    suspend fun getStorages(): List<Storage>

    /**
     * Removes content associated with given ID
     *
     * @param contentId ID of the content to delete
     */
    suspend fun removeContent(contentId: String)

    /**
     * Records that the content with the given ID was opened now
     */
    suspend fun onContentOpened(contentId: String)

    /**
     * Gets List of all [ContentPackage] items, available to the [IssueContentManager]
     */
    suspend fun getContentPackages(): List<ContentPackage>

    /**
     * Gets List of content IDs of all [ContentPackage] instances
     */
    suspend fun getContentIds(): List<String>

    /**
     * Gets List of all [DownloadInfo] items available to the [IssueContentManager]
     */
    suspend fun getContentInfos(): List<DownloadInfo>

    /**
     * Gets download status of a content
     *
     * @param contentId ID of the content
     *
     * @return [ContentState] object containing the status of content
     */
    fun getDownloadStatus(contentId: String): ContentState

    /**
     * Sets the download progress listener instance.
     *
     * @param listener References a callback to report progress.
     */
    fun setProgressListener(listener: IssueStateListener)

    /**
     * Observes progress of the content.
     *
     * @param contentId the id of the content.
     * @param version the version of the content.
     *
     * @return a [Flow] of the [IssueState] of the content.
     */
    fun observeContent(contentId: String, version: Int): Flow<IssueState>

    /**
     * Returns the state of the specified content.
     */
    suspend fun getContentState(contentId: String, version: Int): IssueState

}
