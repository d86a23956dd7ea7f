package com.raltalor.purple.android.app

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.PurpleApplication
import com.raltalor.purple.android.R
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.core.startup.AppInitializationManager.Status
import java.nio.file.Path
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.catalogserver.CatalogServer

/**
 * The app as the manifest starts it, against the stand-in catalog server. The test class carries
 * `@LazyApplication(LazyLoad.ON)`: the server's address (and any other [settings]) is written to
 * the app's default preferences in its data directory before [application] creates
 * PurpleApplication, whose component reads it once.
 */
class RunningApp(
    data: JsonObject = sampleCatalog(),
    files: Path? = null,
    settings: Map<String, Any> = emptyMap(),
) {
    val server = CatalogServer()
    val serverUrl: String = server.start(data, files, 0)

    init {
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.raltalor.purple.android-dataDir")
        val entries = (settings + ("server_url" to serverUrl)).entries.joinToString("") { (key, value) ->
            if (value is Boolean) "<boolean name=\"$key\" value=\"$value\" />" else "<string name=\"$key\">$value</string>"
        }
        dataDir.resolve("shared_prefs").toFile().apply { mkdirs() }
            .resolve("com.raltalor.purple.android_preferences.xml")
            .writeText("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><map>$entries</map>")
    }

    init {
        // the content manager is one per process: a new app gets a new one, on its own storage
        AndroidContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // a validated network, which the connectivity checks and WorkManager ask for, set before
        // the application's startup phases check it (the shadow keeps it for every instance)
        val connectivity = Shadow.newInstanceOf(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    val application: PurpleApplication by lazy { RuntimeEnvironment.getApplication() as PurpleApplication }

    /** Waits for PurpleApplication's startup phases to end, and gives how they ended. */
    fun awaitStartup(): Status {
        val status = application.appInitializationManager.status
        idleUntil { status.value !is Status.Pending && status.value !is Status.Initializing }
        return status.value
    }

    /** Starts MainActivity (with [intent], e.g. a deep link) once the startup phases are done. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        awaitStartup()
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent.setClass(application, MainActivity::class.java))
        return controller.setup()
    }

    /** The screen that the activity's navigation host shows now. */
    fun screen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Waits until the activity's navigation host shows a [T], and gives it. */
    inline fun <reified T : Fragment> awaitScreen(activity: MainActivity): T {
        idleUntil { screen(activity) is T }
        return screen(activity) as? T ?: throw AssertionError("shows ${screen(activity)}, not ${T::class.simpleName}")
    }

    fun idleUntil(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun stop() = server.stop()

    companion object {
        fun sampleCatalog(): JsonObject = JsonParser.parseString(
            CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()
        ).asJsonObject
    }
}
