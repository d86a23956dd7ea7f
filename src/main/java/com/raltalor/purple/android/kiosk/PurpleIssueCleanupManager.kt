package com.raltalor.purple.android.kiosk

import app.content.download.ContentItemLookup
import app.storage.SharedPreferencesDataService
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.kiosk.IssueCleanupManager.Mode
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import configuration.KioskConfigurationManager
import dispatchers.DispatcherProvider
import download.DownloadIds
import java.util.Collections
import java.util.concurrent.TimeUnit
import kiosk.DownloadableIssue
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.AppLifecycleService
import mu.KLogging as Logger
import preferences.PreferenceKeys

/**
 * [IssueCleanupManager] that deletes downloaded issues each time the app comes to the foreground:
 * in [Mode.AMOUNT] the issues beyond the [keepCount] most recently published ones, in [Mode.TIME]
 * those published more than [keepDays] days ago. Open and bookmarked issues are kept. The [mode] is
 * the user's setting, else the app configuration's default.
 */
@Suppress("LongParameterList", "UnusedPrivateMember")
class PurpleIssueCleanupManager(
    private val issueStorage: SharedPreferencesDataService,
    private val issueContentManager: IssueContentManager,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val settingsManager: SettingsManager,
    private val bookmarkStore: BookmarkStore,
    private val kioskManager: KioskManager,
    private val downloadableIssueService: ContentItemLookup,
    dispatcherProvider: DispatcherProvider,
    appLifecycleService: AppLifecycleService,
) : IssueCleanupManager {

    /** Ids of the issues that are open now. */
    private val keptIssueIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    init {
        appLifecycleService.state.filter { it == AppLifecycleState.Started }
            .onEach { cleanup() }
            .catch { t -> logger.error(t) { "Issue cleanup failed" } }
            .launchIn(createCoroutineScope(SupervisorJob(), dispatcherProvider.io))
    }

    override val isEnabled: Boolean
        get() = mode != Mode.OFF

    override val mode: Mode
        get() = Mode.parse(settingsManager.getString(PreferenceKeys.issueCleanupModeKey, null) ?: kioskConfigurationManager.defaultIssueCleanupMode)

    override val keepCount: Int
        get() = settingsManager.getInt(PreferenceKeys.issueCleanupIssueCountKey, DEFAULT_KEEP_COUNT)

    override val keepDays: Int
        get() = settingsManager.getString(PreferenceKeys.issueCleanupKeepDaysKey, null)?.toIntOrNull()
            ?: DEFAULT_KEEP_DAYS

    override fun isIssueCleanable(issueId: String): Boolean = issueId !in keptIssueIds

    override fun keepIssue(issueId: String) {
        keptIssueIds += issueId
    }

    override fun removeIssue(issueId: String) {
        keptIssueIds -= issueId
    }

    override fun getIssueSize(issue: DownloadableIssue): Long =
        (issue.contents + issue.previewContents).sumOf { it.contentLength }

    /**
     * Deletes the downloaded issues that the cleanup [mode] leaves out, newest issues first kept.
     */
    internal suspend fun cleanup() {
        val mode = mode
        if (mode == Mode.OFF) {
            return
        }
        val issues = issueContentManager.getContentPackages()
            .mapNotNull { downloadableIssueService.findByIssueId(DownloadIds.wrap(it.id)) }
            .sortedByDescending { it.publicationDate }
        val outdated = when (mode) {
            Mode.AMOUNT -> issues.drop(keepCount)
            else -> {
                val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(keepDays.toLong())
                issues.filter { it.publicationDate < oldest }
            }
        }
        val bookmarked = bookmarkStore.getAllBookmarkList().mapNotNull { it.issueId }.toSet()
        outdated.filter { isIssueCleanable(it.id) && it.id !in bookmarked }.forEach { issue ->
            logger.info { "Cleanup deletes issue ${issue.id}" }
            kioskManager.deleteIssue(issue, silent = true)
        }
    }

    companion object : Logger() {
        private const val DEFAULT_KEEP_COUNT = 10
        private const val DEFAULT_KEEP_DAYS = 30
    }
}
