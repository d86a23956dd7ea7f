/*
 * Checks PurpleAppResourcesManager against a CatalogServer that serves a temporary directory of
 * zip files. A PurpleDynamicConfigManager reads config.json from whatever the manager last
 * unpacked. Each test sets the resources url in the app config, then runs an update directly or
 * through the DownloadAppResources startup task. Values are then read through the dynamic config.
 * Values that change after an update are polled with awaitValue, since the dynamic config may pick
 * them up only later.
 */
package com.raltalor.purple.android.resources

import androidx.preference.PreferenceManager
import app.locale.LocaleProvider
import app.storage.SharedPreferencesDataService
import com.google.gson.JsonObject
import com.raltalor.purple.android.AssetReader
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.PurpleAppConfigurationManager
import com.raltalor.purple.android.config.PurpleDynamicConfigManager
import com.raltalor.purple.android.config.ResourcesConfig
import com.raltalor.purple.android.core.startup.tasks.DownloadAppResources
import dispatchers.DefaultDispatcherProvider
import java.io.File
import java.nio.file.Files
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.catalogserver.CatalogServer
import testing.fake

/**
 * The app resources as startup and the status check update them: downloaded from the url of the
 * app config (served by the stand-in server), or unpacked from the default_resources.zip asset,
 * each update reloading the dynamic config.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurpleAppResourcesManagerTest {

    private val application = RuntimeEnvironment.getApplication()
    private val server = CatalogServer()
    /**
     * Served by the CatalogServer under /files/ and deleted after each test.
     */
    private val files = Files.createTempDirectory("files")
    private val configuration = PurpleAppConfigurationManager(application)
    /**
     * Read by the fake ConnectivityService on every isConnected call, so a test can go offline by
     * flipping it.
     */
    private var online = true
    /**
     * The fake connectivity returns Unit from its other methods. The fake locale provider always
     * gives Germany, which makes the manager prefer the de/ folder of a download.
     */
    private val manager = PurpleAppResourcesManager(
        application,
        AssetReader(application),
        SharedPreferencesDataService(application.resources, PreferenceManager.getDefaultSharedPreferences(application)),
        configuration,
        fake<ConnectivityService> { name, _ -> if (name == "isConnected") online else Unit },
        OkHttpClient(),
        fake<LocaleProvider> { _, _ -> Locale.GERMANY },
        DefaultDispatcherProvider(),
    )
    /**
     * Built on the same resources manager, so it sees each update that manager makes.
     */
    private val dynamicConfig = PurpleDynamicConfigManager(application, manager, DefaultDispatcherProvider())

    @After
    fun tearDown() {
        server.stop()
        files.toFile().deleteRecursively()
    }

    @Test
    fun downloadedResourcesAreServedByLocaleAndTheDefaultsReplaceThemWhenDeleted() {
        // An archive with a German override of app_sharing_text and a deeplink_mappings.json that
        // exists only in default/.
        zip(
            files.resolve("app-resources.zip").toFile(),
            "default/config.json" to """{"app_sharing_text": "Read this"}""",
            "de/config.json" to """{"app_sharing_text": "Lies das"}""",
            "default/deeplink_mappings.json" to "[]",
        )
        // Port 0 lets the system pick a free port, and the returned base url is used to build the
        // download url.
        val baseUrl = server.start(JsonObject(), files, 0)
        configuration.updateAppConfig(AppConfig(ResourcesConfig("$baseUrl/files/app-resources.zip", 42L), null))

        runBlocking { DownloadAppResources { manager }.performInitialization() }
        runBlocking { dynamicConfig.waitForLoad() }

        // Locale GERMANY selects the de/ value over the default one.
        assertEquals("Lies das", dynamicConfig.getString("app_sharing_text"))
        // de/ has no deeplink_mappings.json, so getFile falls back to the copy in default/.
        assertEquals(File(manager.resourcesDir, "default/deeplink_mappings.json"), manager.getFile("deeplink_mappings.json"))

        // Same url, with the second ResourcesConfig value changed from 42 to 0. After this update
        // the German folder is gone and the key reads as an empty string.
        configuration.updateAppConfig(AppConfig(ResourcesConfig("$baseUrl/files/app-resources.zip", 0L), null))
        assertTrue(runBlocking { manager.update(false) }.isSuccess)

        awaitValue("") { dynamicConfig.getString("app_sharing_text") }
        assertFalse(File(manager.resourcesDir, "de").exists())
    }

    @Test
    fun offlineWithoutResourcesTheUpdateFailsAndAFailedDownloadFallsBackToTheDefaults() {
        online = false
        configuration.updateAppConfig(AppConfig(ResourcesConfig("http://unused/res.zip", 7L), null))
        // Offline with nothing downloaded yet, update(true) reports failure.
        assertFalse(runBlocking { manager.update(true) }.isSuccess)

        online = true
        val baseUrl = server.start(JsonObject(), files, 0)
        // The server has no missing.zip, so this download fails.
        configuration.updateAppConfig(AppConfig(ResourcesConfig("$baseUrl/files/missing.zip", 7L), null))

        // The update still succeeds, and the dynamic config then gives the same empty value as
        // after the deletion in the other test.
        assertTrue(runBlocking { manager.update(true) }.isSuccess)
        awaitValue("") { dynamicConfig.getString("app_sharing_text") }
    }

    /**
     * Polls every 10 ms for up to 5 seconds, then asserts once, so a timeout reports the last
     * value read.
     */
    private fun awaitValue(expected: String?, read: () -> String?) {
        val end = System.currentTimeMillis() + 5_000
        while (read() != expected && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(expected, read())
    }

    /**
     * Writes each name/text pair as one entry, so a name like de/config.json becomes a path inside
     * the archive.
     */
    private fun zip(file: File, vararg entries: Pair<String, String>) {
        ZipOutputStream(file.outputStream()).use { out ->
            for ((name, text) in entries) {
                out.putNextEntry(ZipEntry(name))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
    }
}
