/*
 * Checks that ConsentManagementPlatformFactory picks its consent platform from the application's
 * manifest meta-data. factoryFor rewrites that meta-data through Robolectric's package manager
 * shadow before building each factory, so a factory sees only the class name it was given.
 * createPlatform and isCustomPlatformLoaded are then checked together for the named class, for no
 * entry and for a class that is not a platform.
 */
package com.raltalor.purple.android.cmp

import android.app.Application
import android.os.Bundle
import app.locale.SupportedLocaleProvider
import com.raltalor.purple.android.cmp.sourcepoint.SourcePointCMP
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.PurpleAppConfigurationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.UserSettingsStore

/**
 * The platform that the manifest's meta-data names is created; without one, or with a class that
 * is no platform, the default platform is.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentManagementPlatformFactoryTest {

    private val application = RuntimeEnvironment.getApplication()

    private fun factoryFor(className: String?): ConsentManagementPlatformFactory {
        // The whole bundle is replaced, so a null name leaves the key absent instead of keeping an
        // earlier test's value.
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).applicationInfo!!.metaData =
            Bundle().apply { if (className != null) putString("com.raltalor.purple.android.consent.ConsentManagementPlatform", className) }
        return ConsentManagementPlatformFactory(
            application, UserSettingsStore(application),
            object : DynamicConfig {
                // A DynamicConfig that returns null for every key.
                override fun getString(key: String): String? = null
            },
            PurpleAppConfigurationManager(application), SupportedLocaleProvider(application)
        )
    }

    @Test
    fun theManifestPicksThePlatform() {
        val sourcePoint = factoryFor(SourcePointCMP::class.java.name)
        assertEquals(SourcePointCMP::class.java, sourcePoint.createPlatform().javaClass)
        assertTrue(sourcePoint.isCustomPlatformLoaded())

        // A missing entry and a class that exists but is not a platform both fall back to the
        // default.
        for (className in listOf(null, "java.lang.String")) {
            val factory = factoryFor(className)
            assertEquals(DefaultConsentManagementPlatform::class.java, factory.createPlatform().javaClass)
            assertFalse(factory.isCustomPlatformLoaded())
        }
    }
}
