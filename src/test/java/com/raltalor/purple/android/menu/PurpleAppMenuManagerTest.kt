/*
 * Runs PurpleAppMenuManager on real configuration, resources, action-url and user managers, with
 * CatalogServer serving a temporary folder so the resources zip can be swapped between updates.
 * The menu manager publishes its entries in the appMenu StateFlow. awaitEntries polls that flow
 * because reloads and role changes take effect asynchronously. The registered action-url handler
 * decides which entries can appear at all, and errorReporter turns any reported error into an
 * AssertionError.
 */
package com.raltalor.purple.android.menu

import android.app.Application
import androidx.preference.PreferenceManager
import app.locale.SupportedLocaleProvider
import app.storage.SharedPreferencesDataService
import com.google.gson.JsonObject
import com.raltalor.purple.android.AssetReader
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.PurpleAppConfigurationManager
import com.raltalor.purple.android.config.ResourcesConfig
import com.raltalor.purple.android.entitlement.PurpleUserManager
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import dispatchers.DefaultDispatcherProvider
import errors.ErrorReporter
import java.nio.file.Files
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.simpleframework.xml.core.Persister
import stubs.catalogserver.CatalogServer

/**
 * The app menu read from app_menu.xml of the app resources: the default resources' menu first, the
 * downloaded one after a resources update, its entries shown by the user's roles and by the action
 * urls that a handler takes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurpleAppMenuManagerTest {

    private val application = RuntimeEnvironment.getApplication()
    private val server = CatalogServer()
    /**
     * Served by the server under /files and deleted in tearDown.
     */
    private val files = Files.createTempDirectory("files")
    /**
     * The resources manager and the user manager both store into these default preferences.
     */
    private val data = SharedPreferencesDataService(application.resources, PreferenceManager.getDefaultSharedPreferences(application))
    private val configuration = PurpleAppConfigurationManager(application)
    /**
     * The connectivity object always reports a network and Wi-Fi, and it ignores listeners.
     */
    private val resources = PurpleAppResourcesManager(
        application, AssetReader(application), data, configuration,
        object : ConnectivityService {
            override fun isConnected() = true
            override fun isWifiConnected() = true
            override fun addListener(listener: ConnectivityListener) {}
            override fun removeListener(listener: ConnectivityListener) {}
        },
        okhttp3.OkHttpClient(), SupportedLocaleProvider(application), DefaultDispatcherProvider(),
    )
    /**
     * report throws instead of recording, so an error event from the mapper or the menu manager
     * surfaces as an AssertionError carrying that event.
     */
    private val errorReporter = object : ErrorReporter {
        override val errors = emptyFlow<ErrorReporter.ErrorEvent>()
        override fun report(errorEvent: ErrorReporter.ErrorEvent) = throw AssertionError(errorEvent)
    }
    private val actionUrls = PurpleActionUrlManager(
        application, ActionUrlMapper(resources, errorReporter, DefaultDispatcherProvider()), CoroutineScope(Dispatchers.IO)
    ).apply {
        addActionUrlHandler(object : ActionUrlHandler {
            override val supportedActionUrls: StateFlow<List<Pattern>> = MutableStateFlow(listOf(Pattern.compile("purple://(kiosk|app)/.*")))
            override suspend fun handleActionUrl(actionUrl: ActionUrl) = false
        })
    }
    private val users = PurpleUserManager(data)

    @After
    fun tearDown() {
        server.stop()
        files.toFile().deleteRecursively()
    }

    @Test
    fun theMenuIsFilteredByRoleAndReloadedAfterAResourcesUpdate() {
        // The catalog is empty, since only the files folder matters here.
        val baseUrl = server.start(JsonObject(), files, 0)
        // At version 0 res.zip has not been written yet, so the first menu comes from the default
        // resources.
        configuration.updateAppConfig(AppConfig(ResourcesConfig("$baseUrl/files/res.zip", 0L), null))
        runBlocking { resources.update(true) }
        val menu = PurpleAppMenuManager(application, resources, actionUrls, users, Persister(), errorReporter, DefaultDispatcherProvider())

        awaitEntries(menu, "purple://kiosk/open", "purple://app/bookmarks/open", "purple://app/settings/open")
        assertEquals("Kiosk", (menu.appMenu.value.entries[0] as MenuEntry.DynamicEntry).label)

        ZipOutputStream(files.resolve("res.zip").toFile().outputStream()).use { out ->
            out.putNextEntry(ZipEntry("default/app_menu.xml"))
            out.write(
                """
                <app_menu>
                  <navigation type="app_menu">
                    <navigationNode targetUrl="pkapp://action/openKiosk"><title>Kiosk</title></navigationNode>
                    <navigationNode targetUrl="purple://kiosk/subscriptions/open" access="hasAnyRole('ROLE_SUBSCRIBER, ROLE_EDITOR')"/>
                    <navigationNode targetUrl="purple://app/resource/dynamic/desk" access="hasRole('ROLE_EDITOR, ROLE_STAFF')"/>
                    <navigationNode targetUrl="purple://content/toc/open"/>
                    <navigationNode targetUrl="pkapp:action/openSettings" access="permitAll"/>
                  </navigation>
                </app_menu>
                """.trimIndent().toByteArray()
            )
        }
        // The version goes from 0 to 42, and after update(false) the menu reloads from the new
        // zip, as the next awaitEntries checks.
        configuration.updateAppConfig(AppConfig(ResourcesConfig("$baseUrl/files/res.zip", 42L), null))
        runBlocking { resources.update(false) }

        // With no roles, only kiosk and settings remain: subscriptions and desk need roles, and
        // the toc entry has no handler.
        awaitEntries(menu, "purple://kiosk/open", "purple://app/settings/open")
        users.setRoles(listOf("ROLE_SUBSCRIBER"))
        // ROLE_SUBSCRIBER satisfies the hasAnyRole check, so subscriptions appears, while desk
        // stays hidden.
        awaitEntries(menu, "purple://kiosk/open", "purple://kiosk/subscriptions/open", "purple://app/settings/open")
        // With ROLE_EDITOR and ROLE_STAFF both role checks pass, and all four handled entries
        // appear in file order.
        users.setRoles(listOf("ROLE_EDITOR", "ROLE_STAFF"))
        awaitEntries(
            menu, "purple://kiosk/open", "purple://kiosk/subscriptions/open", "purple://app/resource/dynamic/desk",
            "purple://app/settings/open",
        )
    }

    /**
     * Polls every 10 ms for up to 5 s until the target urls match in order, then asserts once
     * more, so a timeout fails showing the last list read.
     */
    private fun awaitEntries(menu: PurpleAppMenuManager, vararg targetUrls: String) {
        fun read() = menu.appMenu.value.entries.map { it.targetUrl }
        val end = System.currentTimeMillis() + 5_000
        while (read() != targetUrls.toList() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(targetUrls.toList(), read())
    }
}
