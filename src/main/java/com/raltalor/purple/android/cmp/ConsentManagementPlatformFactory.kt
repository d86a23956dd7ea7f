package com.raltalor.purple.android.cmp

import android.app.Application
import android.content.pm.PackageManager
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.consent.CMPContext as CmpContext
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import mu.KLogging as Logger
import app.locale.LocaleProvider

/**
 * Creates a [ConsentManagementPlatform] based on the application's manifest meta-data.
 *
 * To enable a specific consent management platform, the [.META_DATA_NAME] has to be added to
 * the `<application>` in the `AndroidManifest.xml` file. The value has to contain the class-name
 * for an implementation of [ConsentManagementPlatform].
 *
 * If no class-name has been provided, the [DefaultConsentManagementPlatform] is used.
 *
 * @see [com.raltalor.purple.android.consent.ConsentManagementPlatform]
 */
class ConsentManagementPlatformFactory(private val application: Application, private val settingsManager: SettingsManager, private val dynamicConfigManager: DynamicConfig, private val configurationManager: ConfigurationManager, private val localeProvider: LocaleProvider) {

    /**
     * Set only when the reflective path below completes, so it stays false after the fallback or
     * while createPlatform has not been called yet.
     */
    private var customPlatformLoaded = false

    /**
     * Built once on first use and shared by whichever platform is created, including the fallback
     * in the catch block.
     */
    private val cmpContext = lazy {
        CmpContext(application, settingsManager ,dynamicConfigManager, configurationManager, localeProvider)
    }

    private fun getCmpContext(): CmpContext = cmpContext.value

    /**
     * Evaluated once; a failure here is not cached by lazy, so the next createPlatform call reads
     * the manifest again.
     */
    private val consentManagementPlatformClassName = lazy {
        val applicationPackageManager = application.packageManager
        val applicationInfo = applicationPackageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA
        )
        // metaData is null when the application declares no meta-data at all; the resulting
        // exception is caught in createPlatform and leads to the default platform.
        applicationInfo.metaData.getString(META_DATA_NAME)
    }

    private fun getConsentManagementPlatformClassName(): String? = consentManagementPlatformClassName.value

    /**
     * Creates an implementation of [ConsentManagementPlatform] using the class-name provided
     * in the application's manifest meta-data.
     *
     * If no meta-data is available in the `AndroidManifest.xml` (or the meta-data cannot be retrieved)
     * or if loading the class specified in the meta-data failed (because of an invalid class-name or
     * if the class is not a subtype of [ConsentManagementPlatform]), then the class
     * [DefaultConsentManagementPlatform] is used as a fallback.
     *
     * This method will succeed if the class provided in the meta-data contains a constructor with
     * a single constructor parameter of the type [CmpContext].
     */
    @Suppress("TooGenericExceptionCaught", "UNCHECKED_CAST")
    fun createPlatform(): ConsentManagementPlatform {
        // Any exception from the manifest lookup, class loading, the subtype check, constructor
        // lookup or the constructor itself ends in the default platform instead of propagating.
        return try {
            val cmpClassName = getConsentManagementPlatformClassName()
            // A blank value such as "  " is treated like a missing entry and is not logged as an
            // error.
            if (cmpClassName.isNullOrBlank()) {
                DefaultConsentManagementPlatform(getCmpContext())
            } else {
                // asSubclass throws ClassCastException for a class that does not extend
                // ConsentManagementPlatform; getConstructor only finds a public constructor taking
                // exactly one CmpContext.
                application.classLoader
                    .loadClass(cmpClassName)
                    .asSubclass(ConsentManagementPlatform::class.java)
                    .getConstructor(CmpContext::class.java)
                    .newInstance(getCmpContext())
                    .also { customPlatformLoaded = true }
            }
        } catch (e: Exception) {
            // Each failed attempt is reported, so a misconfigured class name shows up in crash
            // reports even though the app keeps working.
            CrashReportManager.logException("Could not create consent management platform: ${e.message}", e)
            DefaultConsentManagementPlatform(getCmpContext())
        }
    }

    /**
     * Returns whether a custom [ConsentManagementPlatform] implementation was successfully loaded.
     */
    fun isCustomPlatformLoaded(): Boolean = customPlatformLoaded

    companion object : Logger() {

        /**
         * Name of the meta-data (in the manifest `//application/meta-data`)
         * for a [ConsentManagementPlatform] implementation.
         */
        private const val META_DATA_NAME = "com.raltalor.purple.android.consent.ConsentManagementPlatform"
    }

}
