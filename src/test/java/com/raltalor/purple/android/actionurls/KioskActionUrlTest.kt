/*
 * Builds a real PurpleActionUrlManager and mapper around reflective fakes, registers the kiosk
 * handler through its factory, and records what reaches the purchase fake and a catch-all app
 * handler.
 */
package com.raltalor.purple.android.actionurls

import android.app.Activity
import android.net.Uri
import app.di.PurpleActivityTracker
import app.di.PurpleKioskActionUrlHandlerFactory
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.resources.ResourceStore
import configuration.KioskConfigurationManager
import dispatchers.DefaultDispatcherProvider
import errors.ErrorReporter
import java.util.regex.Pattern
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.fake

/**
 * Kiosk action urls through the action url manager: a purchase reaches the purchases manager with
 * the resumed activity, restore updates the purchases, a storefront resource is rewritten to the
 * app's, and the kiosk link opens the configured kiosk url.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KioskActionUrlTest {

    private val application = RuntimeEnvironment.getApplication()

    /**
     * handleActionUrl records every URL it is handed and always reports success, since add returns
     * true; it does not test the pattern itself.
     */
    private class Handler(pattern: String) : ActionUrlHandler {
        val handled = mutableListOf<String>()
        override val supportedActionUrls: StateFlow<List<Pattern>> = MutableStateFlow(listOf(Pattern.compile(pattern)))
        override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean = handled.add(actionUrl.actionUri.toString())
    }

    @Test
    fun kioskLinksReachTheirCalls() {
        // The fakes answer every resource call with null and give an empty error flow.
        val mapper = ActionUrlMapper(fake<ResourceStore> { _, _ -> null }, fake<ErrorReporter> { _, _ -> emptyFlow<Any>() }, DefaultDispatcherProvider())
        val manager = PurpleActionUrlManager(application, mapper, CoroutineScope(Dispatchers.IO))
        val calls = mutableListOf<List<Any?>>()
        // Each purchase-manager call is logged as its method name plus its arguments, without the
        // last argument.
        val purchases = fake<PurchaseManager> { name, args -> calls.add(listOf(name) + args.dropLast(1)); null }
        // The configuration fake serves an empty config flow, a resource kiosk url, and false for
        // any other call.
        val configuration = fake<KioskConfigurationManager> { name, _ ->
            when (name) {
                "configFlow" -> emptyFlow<Any>()
                "kioskUrl" -> "resource://dynamic/kiosk/index.html"
                else -> false
            }
        }
        // The tracker is registered on the application so the handler can reach the activity built
        // below.
        val tracker = PurpleActivityTracker().apply { setApplication(application) }
        // get() builds the kiosk handler; it must add itself to the manager, because nothing else
        // here does.
        PurpleKioskActionUrlHandlerFactory.create(
            Provider { configuration }, Provider { tracker }, Provider { manager }, Provider { purchases }, Provider { DefaultDispatcherProvider() }
        ).get()
        val app = Handler("purple://app/.*")
        manager.addActionUrlHandler(app)
        // setup drives the activity to resumed, which makes it the activity passed to purchase.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // runBlocking waits for the suspend dispatch, so the assertions see its effects.
        fun handle(url: String) = runBlocking { manager.handleActionUrl(url.toActionUrl()) }

        assertTrue(handle("purple://kiosk/products/com.example.daily.issue2/purchase"))
        assertTrue(handle("purple://kiosk/products/restore"))
        // A purchase passes the resumed activity, the product id and a null last argument; restore
        // calls update with true.
        assertEquals(listOf(listOf("purchase", activity, "com.example.daily.issue2", null), listOf("update", true)), calls)

        // A storefront resource link becomes the app's resource route, and opening the kiosk
        // yields the app route of the configured kiosk url.
        assertTrue(handle("purple://storefront/resource/dynamic/banner.html"))
        assertTrue(handle("purple://kiosk/open"))
        assertEquals(
            listOf("app/resource/dynamic/banner.html", "app/resource/dynamic/kiosk/index.html"),
            app.handled.map { Uri.parse(it).run { "$authority$path" } }
        )
    }
}
