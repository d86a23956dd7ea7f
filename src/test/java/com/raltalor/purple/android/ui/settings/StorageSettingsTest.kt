/*
 * Runs the storage settings' usage, move, delete and cleanup work against a real
 * AndroidContentManager singleton. The test application reports two external files directories, so
 * the manager sees two storages. setUp writes a complete package and its packages.json into
 * internal storage, builds a new manager that loads them, and adds a package that the catalog
 * lookup does not know. Each test then drives a view model or an extension function and polls
 * until its work is done. The singleton is cleared by reflection before each manager is created,
 * WorkManager is initialised before the manager, and its delegate is cleared after each test so
 * the next initialisation is accepted.
 */
package com.raltalor.purple.android.ui.settings

import android.app.Application
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.content.download.ContentItemLookup
import app.storage.SharedPreferencesDataService
import com.raltalor.purple.android.R
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.content.manager.database.StorageType
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogViewModel.DeleteState
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogViewModel.MoveState
import dispatchers.DefaultDispatcherProvider
import java.io.File
import java.util.concurrent.Executors
import kiosk.DownloadableIssue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import lifecycle.AppLifecycleService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.UserSettingsStore
import testing.fake

/**
 * The settings' storage jobs against AndroidContentManager as the program creates it, on a device
 * with two storages; one complete package ("legacy", from a packages.json) is on the internal one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StorageSettingsTest.TwoStorages::class)
class StorageSettingsTest {

    /**
     * Returns the normal external files directory plus an "sdcard" folder created under filesDir.
     * The second entry is what gives the manager its second storage; the first !! fails if the
     * platform gives no directory.
     */
    class TwoStorages : Application() {
        override fun getExternalFilesDirs(type: String?): Array<File> =
            arrayOf(getExternalFilesDir(type)!!, File(filesDir, "sdcard").apply { mkdirs() })
    }

    /**
     * The Application instance that Robolectric creates from the TwoStorages config.
     */
    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * Reassigned in setUp, because packages.json can only be written once the first manager has
     * reported the internal path.
     */
    private lateinit var manager: AndroidContentManager
    private lateinit var internal: Storage
    /**
     * Every call answers null. Only the object's identity matters: the delete test compares
     * against it.
     */
    private val issue = fake<DownloadableIssue> { _, _ -> null }
    /**
     * Answers the issue only for findByIssueId with the id "legacy". Every other method or id
     * gives null, which is how "pub/unknown" stays out of usage counts and deletion.
     */
    private val lookup = fake<ContentItemLookup> { name, args -> issue.takeIf { name == "findByIssueId" && args[0] == "legacy" } }

    @Before
    fun setUp() {
        // A two-thread executor for WorkManager's jobs. WorkManager.initialize throws if an
        // instance already exists, hence the delegate reset in tearDown.
        WorkManager.initialize(application, Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2)).build())
        manager = newManager()
        // Gives the internal storage's id and path, which later steps need to place files and to
        // tell the two storages apart.
        internal = io { manager.getInternalStorage() }
        // The 3-byte file matches the expectedSize of 3 declared for cover.jpg below, so the
        // package's only file is complete.
        File(internal.path, "legacy/1/cover.jpg").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3))
        // Declares version 1 of "legacy" as DOWNLOAD_COMPLETE, with one content file, cover.jpg,
        // at that 3-byte size.
        File(internal.path, "packages.json").writeText(
            """{"packages": {"legacy": {"versionStates": {"1": "DOWNLOAD_COMPLETE"}, "packageVersions": {"1":
               {"id": "legacy", "version": 1, "displayName": "Legacy", "packageContents": [
                 {"id": "b1", "fileName": "cover.jpg", "expectedSize": 3}]}}}}}"""
        )
        // The new instance is created after the files exist, so it picks up "legacy" from
        // packages.json.
        manager = newManager()
        // a package that no issue of the catalog knows is not the settings' to manage
        io { manager.addPackage(internal.id, ContentPackage("pub/unknown", 1, "unknown", internal.id, PackageInstallState.UNKNOWN), emptyList()) }
    }

    @After
    fun tearDown() {
        // Without this, the next test's WorkManager.initialize would find an existing instance and
        // throw.
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun storageUsageCountsTheLookedUpPackagesAndTheirCompleteFiles() {
        // getStorages is wrapped in a one-value flow, so first() yields the usage list computed
        // for that single snapshot.
        val usage = io { flowOf(manager.getStorages()).storageUsageInfo(manager, lookup).first() }
        // Splits the list into the internal storage's entry and the sdcard's entry; single() then
        // asserts there is exactly one of each.
        val (own, other) = usage.partition { it.storage.id == internal.id }
        // Only "legacy" counts. The unknown package also sits on internal storage, but the lookup
        // gives no issue for it.
        assertEquals(1, own.single().issueCount)
        // 3 bytes, which is the whole size of legacy's one complete file.
        assertEquals(3L, own.single().issueUsage)
        assertEquals(0, other.single().issueCount)
        assertTrue(usage.all { it.available })
        assertEquals("3 B", 3L.formatBytes())
        // 1536 is 1.5 × 1024, so formatBytes divides by 1024 and keeps one decimal.
        assertEquals("1.5 KB", 1536L.formatBytes())
    }

    @Test
    fun moveRunsThroughTheContentManagerAndEndsAlsoOnAnError() {
        // The sdcard storage, the only available one whose id differs from internal's.
        val other = io { manager.getAvailableStorages() }.first { it.id != internal.id }
        // Cast to StateFlow so the test can poll .value rather than collect.
        val moving = MoveContentProgressDialogViewModel(manager, lookup).moveContent(internal, other) as StateFlow<MoveState>
        // Polls while idling the main looper, because the move's progress is published through
        // main-thread work.
        await { moving.value == MoveState.Completed }
        // The manager's record of the package now points at the target storage.
        assertEquals(other.id, io { manager.getPackage("legacy") }!!.storageId)
        // The file was copied with all 3 of its bytes.
        assertEquals(3, File(other.path, "legacy/1/cover.jpg").length())

        // a storage the manager doesn't know fails the move; the dialog still gets its end
        val unknown = Storage(path = File(application.filesDir, "gone").path, type = StorageType.EXTERNAL)
        // Even when the move fails, the state still ends at Completed, which lets the dialog
        // close.
        val failing = MoveContentProgressDialogViewModel(manager, lookup).moveContent(other, unknown) as StateFlow<MoveState>
        await { failing.value == MoveState.Completed }
        // After the failure the package is still recorded on the sdcard storage.
        assertEquals(other.id, io { manager.getPackage("legacy") }!!.storageId)
    }

    @Test
    fun deleteHandsEachManagedIssueToTheKioskManagerWithProgress() {
        val deleted = mutableListOf<Any?>()
        // Records the first argument of every deleteIssue call and returns Unit for every method.
        val kioskManager = fake<KioskManager> { name, args -> if (name == "deleteIssue") deleted += args[0]; Unit }
        val states = mutableListOf<DeleteState>()
        val viewModel = DeleteContentProgressDialogViewModel(kioskManager, manager, lookup)
        // runBlocking lets the test call first() on the returned flow, which may be a suspending
        // collection.
        runBlocking {
            val flow = viewModel.deleteContent(internal)
            // Waits for the kiosk manager to be called before reading the flow, so the state read
            // next follows the deletion.
            await { deleted.isNotEmpty() }
            states += flow.first()
        }
        // Exactly one issue was deleted, the one the lookup maps to "legacy"; the unknown package
        // was never handed over.
        assertEquals(listOf<Any?>(issue), deleted)
        // Only the first state of the flow is taken, and it is already Complete.
        assertEquals(DeleteState.Complete, states.single())
    }

    @Test
    fun cleanupSettingsSavedByThePreferencesAreReadByTheCleanupManager() {
        val settings = UserSettingsStore(application)
        val dataStore = SettingsPreferenceDataStore(settings)
        // Writes through the same preference keys that the settings screen uses, into the shared
        // UserSettingsStore.
        dataStore.putString(application.getString(R.string.pref_key_issue_cleanup_mode), "amount")
        dataStore.putInt(application.getString(R.string.pref_key_issue_cleanup_issue_count), 3)
        // The keep-days value is stored as the string "90"; the cleanup manager reads it as the
        // number 90.
        dataStore.putString(application.getString(R.string.pref_key_issue_cleanup_keep_days), "90")
        // Built with the same UserSettingsStore instance. Its other collaborators answer null to
        // every call, and the app lifecycle stays Stopped.
        val cleanup = PurpleIssueCleanupManager(
            SharedPreferencesDataService(application.resources, application.getSharedPreferences("cleanup", 0)),
            fake { _, _ -> null }, fake { _, _ -> null }, settings, fake { _, _ -> null }, fake { _, _ -> null },
            lookup, DefaultDispatcherProvider(),
            object : AppLifecycleService { override val state = MutableStateFlow(AppLifecycleState.Stopped) },
        )
        // The string "amount" maps to Mode.AMOUNT.
        assertEquals(IssueCleanupManager.Mode.AMOUNT, cleanup.mode)
        assertEquals(3, cleanup.keepCount)
        assertEquals(90, cleanup.keepDays)
        // The stored 3 is returned, not the default of 10, so the data store reads back what it
        // wrote.
        assertEquals(3, dataStore.getInt(application.getString(R.string.pref_key_issue_cleanup_issue_count), 10))
    }

    private fun newManager(): AndroidContentManager {
        // Clears the private static "instance" field, so getOrCreate builds a new manager instead
        // of returning the one from the previous test or the previous step.
        AndroidContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Calls getStorages once on IO before returning, so the manager has read its storages
        // before any test step uses it.
        return AndroidContentManager.getOrCreate(application).also { io { it.getStorages() } }
    }

    /**
     * Blocks the test thread while the suspending block runs on Dispatchers.IO, away from the main
     * looper that Robolectric drives.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Polls the condition every 20 ms for up to 30 s. Each round idles the main looper so posted
     * work runs, and check throws "timed out" once the deadline passes.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
