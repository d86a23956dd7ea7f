/*
 * Drives AndroidInstallReferrerService through Play's install referrer library under Robolectric.
 * The first test installs the store package, makes its referrer service resolvable and bindable,
 * and returns a referrer whose purple parameter carries base64-encoded JSON with a deep link,
 * which init must decode. The second registers nothing, so binding fails and the service reports
 * Unavailable.
 */
package com.raltalor.purple.android.installreferrer

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.Base64
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.awaitOnMain

/**
 * The install referrer read through Play's library: a referrer carrying the app's deep link, and
 * a device without the referrer service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InstallReferrerTest {

    private val application = RuntimeEnvironment.getApplication()
    private val service = AndroidInstallReferrerService(application)

    @Test
    fun theDeepLinkIsReadFromThePlayStoreReferrer() {
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // The library binds only if the store package is installed and its service resolves for
        // the bind intent action. The package, the service and the intent filter are each
        // registered for that reason.
        shadowOf(application.packageManager).installPackage(PackageInfo().apply {
            packageName = store.packageName
            versionCode = 80837300
        })
        shadowOf(application.packageManager).addServiceIfNotPresent(store)
        shadowOf(application.packageManager).addIntentFilterForService(store, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        val json = """{"deeplink":"purple://kiosk/issue/i42/open"}"""
        // The JSON is encoded URL-safe, without line wraps or padding, so it can sit in the
        // referrer as a plain query parameter value.
        val purple = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // Binding to the store component hands the library this stub. Its override returns a
        // bundle with the install_referrer string.
        shadowOf(application).setComponentNameAndServiceForBindService(store, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", "utm_source=news&purple=$purple") }
        })

        awaitOnMain { service.init() }

        // The deep link is read back from the decoded purple parameter. The utm_source parameter
        // beside it does not get in the way.
        assertEquals("purple://kiosk/issue/i42/open", service.referrerInformation?.deepLink)
    }

    @Test
    fun withoutTheServiceTheReferrerIsUnavailable() {
        // Nothing is registered, so the bind fails. init still completes, leaving state
        // Unavailable and no referrer information.
        awaitOnMain { service.init() }

        assertEquals(InstallReferrerService.ReferrerState.Unavailable, service.stateFlow.value)
        assertEquals(null, service.referrerInformation)
    }
}
