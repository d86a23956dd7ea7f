/*
 * Drives AndroidContentManager from end to end under Robolectric. setUp writes issue files into a
 * temporary folder and serves them from CatalogServer. It also fakes a validated network so
 * WorkManager's download workers can run, and clears the manager singleton by reflection before
 * calling getOrCreate. Each test adds a package whose bundles come from bundle(), starts its
 * download, then polls getPackageState through await, which idles the main looper between checks.
 * Every manager call goes through io, so suspend functions and Room run off the main thread.
 */
package com.raltalor.purple.android.content.manager

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.content.download.ContentPackageListener
import app.content.download.ContentStatus
import app.content.download.PackageRequestFactory
import com.google.gson.JsonParser
import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import com.raltalor.purple.android.content.manager.database.PackageBundle
import java.io.File
import java.nio.file.Files
import java.util.Collections
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.catalogserver.CatalogServer

/**
 * Issue packages through AndroidContentManager as the program creates it (getOrCreate starts its
 * initialization), with WorkManager running the download workers, against the stand-in server's
 * file serving: a XAR bundle and a plain file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContentManagerTest.TwoStorages::class)
class ContentManagerTest {

    /** A device with a second storage (an SD card) beside its own external files folder. */
    class TwoStorages : Application() {
        /**
         * The first entry depends on getExternalFilesDir being non-null here. The second folder is
         * created with mkdirs, so it exists before the manager lists its storages.
         */
        override fun getExternalFilesDirs(type: String?): Array<File> =
            arrayOf(getExternalFilesDir(type)!!, File(filesDir, "sdcard").apply { mkdirs() })
    }


    private val server = CatalogServer()
    private lateinit var baseUrl: String
    private lateinit var files: File
    private lateinit var manager: AndroidContentManager
    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * Synchronized because the listener is called from worker threads while the test thread reads
     * the list.
     */
    private val progress = Collections.synchronizedList(mutableListOf<Int>())

    @Before
    fun setUp() {
        files = Files.createTempDirectory("content").toFile()
        // The server builds issues/issue-1/content.pkar from this content folder. Its two files
        // become the XAR entries that the indexer reports as pages-issue-1.xml and
        // images/page-1.jpg.
        File(files, "issues/issue-1/content/pages-issue-1.xml").apply { parentFile!!.mkdirs() }.writeText("<pages/>")
        File(files, "issues/issue-1/content/images/page-1.jpg").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(50_000) { it.toByte() })
        // 20,000 bytes, the same size the cover bundle declares in the first test.
        File(files, "issues/issue-1/cover.jpg").writeBytes(ByteArray(20_000) { (it * 7).toByte() })
        // The issue-2 cover is 10 bytes, matching the size its bundles declare. A download of it
        // can therefore fail only through the server's payment answer.
        File(files, "issues/issue-2/cover.jpg").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(10))
        File(files, "issues/issue-2/content/pages-issue-2.xml").apply { parentFile!!.mkdirs() }.writeText("<pages/>")
        val sample = CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()
        // start returns the base URL that bundle() prefixes to every file path.
        baseUrl = server.start(JsonParser.parseString(sample).asJsonObject, files.toPath(), 0)

        // a validated network, which WorkManager's CONNECTED constraint asks for
        val connectivity = application.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to the active network, the one WorkManager's connectivity
        // check looks at.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // A two-thread pool runs the workers on real threads, which is why the tests poll for
        // results rather than waiting on a single call.
        WorkManager.initialize(application, Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2)).build())
        // Clears the singleton so getOrCreate builds a new manager bound to this test's
        // WorkManager and application. Otherwise it would return the instance left over from the
        // previous test.
        AndroidContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        manager = AndroidContentManager.getOrCreate(application)
        // Every bundle becomes a request for its own URL. The !! holds because bundle() always
        // sets a url.
        manager.requestFactory = PackageRequestFactory { bundle -> bundle.url!!.toHttpUrl() }
        manager.addPackageListener(object : ContentPackageListener {
            override fun onDownloadProgress(contentPackage: ContentPackage, progress: Int, speed: Long, time: Long) {
                this@ContentManagerTest.progress += progress
            }
        })
    }

    @After
    fun tearDown() {
        // Clears the WorkManager singleton so the next setUp can call initialize again, which
        // would otherwise throw because WorkManager is already initialized.
        WorkManagerImpl.setDelegate(null)
        server.stop()
        files.deleteRecursively()
    }

    @Test
    fun aPackageIsDownloadedPausedResumedReadMovedAndDeleted() {
        val storage = io { manager.getInternalStorage() }
        val contentPackage = add("pub-1/issue-1", storage.id, bundle("content.pkar", "issues/issue-1/content.pkar"), bundle("cover.jpg", "issues/issue-1/cover.jpg", 20_000))

        // paused before its worker runs, the download waits; started again, it runs to the end
        io { manager.startDownload(contentPackage.id, "group") }
        // The pause succeeds because the worker has not run yet, and the download row keeps the
        // paused flag.
        assertTrue(io { manager.pauseDownload(contentPackage.id) })
        assertTrue(io { manager.getDownloads() }.single().paused)
        io { manager.startDownload(contentPackage.id, "group") }
        // Starting the download again clears the pause; the last reported progress must be 100.
        await { io { manager.getPackageState(contentPackage.id, 1) } == ContentStatus.Completed }
        assertEquals(100, progress.last())

        // indexed from the XAR's table of contents and the plain bundle, and readable
        val indexed = io { manager.getContentPackageFilesWithState(contentPackage.id, 1) }.map { it.path }.toSet()
        // The two XAR entries keep their paths relative to the archive, the plain bundle is
        // indexed under its fileName, and directories do not appear.
        assertEquals(setOf("pages-issue-1.xml", "images/page-1.jpg", "cover.jpg"), indexed)
        val contentFiles = manager.getContentFiles(contentPackage.id)
        assertEquals("<pages/>", io { contentFiles.readFile("pages-issue-1.xml") })
        assertEquals(50_000, io { contentFiles.openFile("images/page-1.jpg").readBytes() }.size)

        // moved to the other storage, its files go along
        val other = io { manager.getAvailableStorages() }.first { it.id != storage.id }
        val downloaded = io { manager.getPackage(contentPackage.id) }!!
        // movePackages yields progress as a flow. With one package, the last item reports 1
        // package done.
        val moves = io { manager.movePackages(listOf(downloaded), other).toList() }
        assertEquals(1, moves.last().current)
        assertEquals(other.id, io { manager.getPackage(contentPackage.id) }!!.storageId)
        assertEquals("<pages/>", io { manager.getContentFiles(contentPackage.id).readFile("pages-issue-1.xml") })
        // The package folder on the old storage must be gone, not copied alongside the new one.
        assertFalse(File(storage.path, contentPackage.id).exists())

        // deleted: no package, no files
        io { manager.removePackage(contentPackage.id, 1) }
        assertNull(io { manager.getPackage(contentPackage.id) })
        // Package files live under <id>/<version>, so version 1 sits in the folder "<id>/1".
        assertFalse(File(other.path, "${contentPackage.id}/1").exists())
    }

    @Test
    fun aLegacyPackagesJsonIsMovedIntoTheDatabaseOnStart() {
        // written once the manager created in setUp is initialized; a new manager finds it on start
        val storageDir = File(io { manager.getInternalStorage() }.path)
        // Version 2 is marked complete in the JSON below and keeps its files. Version 1 is only
        // DOWNLOAD_STARTED, and its folder must be deleted.
        File(storageDir, "legacy/2/pages-b1.xml").apply { parentFile!!.mkdirs() }.writeText("<pages/>")
        File(storageDir, "legacy/2/cover.jpg").writeBytes(ByteArray(3))
        File(storageDir, "legacy/1/old.jpg").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(1))
        File(storageDir, "packages.json").writeText(
            """{"packages": {"legacy": {"versionStates": {"1": "DOWNLOAD_STARTED", "2": "DOWNLOAD_COMPLETE"},
               "packageVersions": {"2": {"id": "legacy", "version": 2, "displayName": "Legacy", "packageContents": [
                 {"id": "b1", "fileName": "b1.pkar", "expectedSize": 0},
                 {"id": "b2", "fileName": "cover.jpg", "expectedSize": 3}]}}}}}"""
        )
        // A second manager is created because packages.json is read only when a manager starts.
        AndroidContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        manager = AndroidContentManager.getOrCreate(application)

        assertEquals(ContentStatus.Completed, io { manager.getPackageState("legacy", 2) })
        val files = io { manager.getContentPackageFilesWithState("legacy", 2) }.associate { it.path to it.bundleId }
        // pages-b1.xml is tied to the pkar bundle b1, and cover.jpg to b2, whose fileName it
        // matches.
        assertEquals(mapOf("pages-b1.xml" to "b1", "cover.jpg" to "b2"), files)
        assertFalse(File(storageDir, "legacy/1").exists())
        // The old JSON is renamed to packages.json.bak rather than deleted.
        assertTrue(File(storageDir, "packages.json.bak").exists())
    }

    @Test
    fun aMissingFileFailsTheDownloadAsNotFound() {
        // The server answers 404 for a file it does not have, which must surface as NOT_FOUND.
        assertFailure("pub-1/issue-1", bundle("gone.jpg", "issues/issue-1/gone.jpg", 10), DownloadFailureCause.NOT_FOUND)
    }

    @Test
    fun anUnpaidIssueFailsAsPaymentRequired() {
        // issue-2 is not free: without a receipt the server answers 402, with a foreign one 403
        assertFailure("pub-1/issue-2", bundle("cover.jpg", "issues/issue-2/cover.jpg", 10), DownloadFailureCause.PAYMENT_REQUIRED)
        // Each case uses its own content id, because every assertFailure call adds a new version-1
        // package to the same manager.
        assertFailure("pub-1/issue-2b", bundle("cover.jpg", "issues/issue-2/cover.jpg?providerType=account&receipt=at-valid", 10), DownloadFailureCause.PAYMENT_REQUIRED)
        // the same answer for a XAR bundle, while its table of contents is read
        assertFailure("pub-1/issue-2c", bundle("content.pkar", "issues/issue-2/content.pkar"), DownloadFailureCause.PAYMENT_REQUIRED)
    }

    @Test
    fun tooLittleFreeSpaceFailsTheDownload() {
        // The declared size exceeds any free space, so the download is refused before completing.
        assertFailure("pub-1/issue-1", bundle("cover.jpg", "issues/issue-1/cover.jpg", Long.MAX_VALUE / 4), DownloadFailureCause.INSUFFICIENT_SPACE)
    }

    /**
     * Adds one package with a single bundle to internal storage, starts it without a group, and
     * waits for whichever failure state comes first.
     */
    private fun assertFailure(contentId: String, bundle: (String) -> PackageBundle, cause: DownloadFailureCause) {
        val storage = io { manager.getInternalStorage() }
        add(contentId, storage.id, bundle)
        io { manager.startDownload(contentId, null) }
        // a failed download, or a failed index (a XAR bundle's table of contents is read first)
        val failure = {
            when (val state = io { manager.getPackageState(contentId, 1) }) {
                is ContentStatus.Incomplete -> state.failureCause.takeIf { state.downloadState == DownloadState.FAILED }
                is ContentStatus.IndexingFailed -> state.failureCause
                else -> null
            }
        }
        // Polls until a cause appears, then reads the state again so the assertion reports the
        // actual cause.
        await { failure() != null }
        assertEquals(cause, failure())
    }

    private fun add(contentId: String, storageId: String, vararg bundles: (String) -> PackageBundle): ContentPackage {
        // Version 1, with the content id doubling as display name, in the UNKNOWN install state
        // until addPackage stores it.
        val contentPackage = ContentPackage(contentId, 1, contentId, storageId, PackageInstallState.UNKNOWN)
        return io { manager.addPackage(storageId, contentPackage, bundles.map { it(contentId) }) }
    }

    /**
     * Returns a function of the content id, so the same file spec can be attached to different
     * packages. For content id "pub-1/issue-1" and "cover.jpg", the bundle id is
     * "pub-1/issue-1/cover.jpg", and the URL is the base URL plus
     * "/files/issues/issue-1/cover.jpg".
     */
    private fun bundle(fileName: String, path: String, size: Long = 0): (String) -> PackageBundle =
        { contentId -> PackageBundle("$contentId/$fileName", fileName, size, contentId, 1, "$baseUrl/files/$path") }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Checks the condition about every 50 ms and fails with "timed out" after 30 seconds. Idling
     * the main looper each round lets work posted to the main thread run while the test thread
     * waits.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
