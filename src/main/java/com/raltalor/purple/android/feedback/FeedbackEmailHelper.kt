/*
 * Builds the subject, body and configuration for a feedback email. Each of the three is read first
 * from a user file through ResourceStore and falls back to a bundled raw resource. The result is
 * cached in a field so later calls skip the read. The subject and body are Mustache templates,
 * rendered against a map of app, device, network and WebView details that is rebuilt on every
 * render. Template and user-config reads run on the injected io dispatcher, and rendering runs on
 * the default dispatcher.
 */
package com.raltalor.purple.android.feedback

import android.app.Application
import android.content.Context
import android.os.Build
import android.net.ConnectivityManager
import androidx.webkit.WebViewCompat
import com.samskivert.mustache.Mustache
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.tracking.TrackingManager
import app.locale.DeviceIdManager
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import errors.ErrorReporter
import kotlinx.coroutines.withContext
import mu.KLogging as Logger
import presentation.ContentSettings
import res.RawResources
import app.ResourceKeys
import versioninfo.getVersionInformation
import java.util.Locale

class FeedbackEmailHelper(
    private val application: Application,
    private val appResourcesManager: ResourceStore,
    private val deviceIdManager: DeviceIdManager,
    private val kioskContext: KioskContext,
    private val presenterManager: ContentSettings,
    private val trackingManager: TrackingManager,
    private val errorReporter: ErrorReporter,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) {

    /**
     * Set by loadEmailConfig and null until the first getEmailConfig call.
     */
    private var emailConfig: FeedbackEmailConfig? = null

    /**
     * Raw subject template, cached by loadEmailSubjectTemplate after the first render.
     */
    private var subjectTemplate: String? = null

    /**
     * Raw body template, cached by loadEmailBodyTemplate after the first render.
     */
    private var bodyTemplate: String? = null

    suspend fun getEmailConfig(): FeedbackEmailConfig {
        return emailConfig ?: loadEmailConfig()
    }

    suspend fun formattedEmailBody(): String = withContext(dispatcherProvider.default) {
        val template = bodyTemplate ?: loadEmailBodyTemplate()

        // The empty default and null values make a tag absent from the map, or mapped to null,
        // render as empty text instead of failing the render.
        val mustache = Mustache.compiler()
            .defaultValue("")
            .nullValue("")
            .compile(template)

        // Placeholders are collected per render, so the connection type and WebView version
        // reflect the state at call time.
        mustache.execute(collectPlaceholders())
    }

    suspend fun formattedEmailSubject(): String = withContext(dispatcherProvider.default) {
        // Same rendering as the body, with its own cached template.
        val template = subjectTemplate ?: loadEmailSubjectTemplate()

        val mustache = Mustache.compiler()
            .defaultValue("")
            .nullValue("")
            .compile(template)

        mustache.execute(collectPlaceholders())
    }

    private suspend fun loadEmailBodyTemplate(): String = withContext(dispatcherProvider.io) {
        // A missing user file (getFile returning null) selects the bundled body. An exception
        // while reading the user file is not caught here and propagates to the caller, unlike the
        // config path.
        val bodyTemplate = loadUserEmailBodyTemplate() ?: loadDefaultEmailBodyTemplate()
        this@FeedbackEmailHelper.bodyTemplate = bodyTemplate
        return@withContext bodyTemplate
    }

    private suspend fun loadUserEmailBodyTemplate(): String? = withContext(dispatcherProvider.io) {
        return@withContext appResourcesManager.getFile(getBodyTemplateFileName())?.readText()
    }

    private suspend fun loadDefaultEmailBodyTemplate(): String = withContext(dispatcherProvider.io) {
        return@withContext application.resources
            .openRawResource(RawResources.DEFAULT_FEEDBACK_EMAIL_BODY)
            .bufferedReader()
            .use {
                // use closes the reader and the underlying raw resource stream after reading.
                it.readText()
            }
    }

    // A user-provided config takes precedence over the bundled default.
    private suspend fun loadEmailConfig(): FeedbackEmailConfig {
        // Storing the result makes getEmailConfig return it directly on later calls.
        val emailConfig = loadUserEmailConfig() ?: loadDefaultEmailConfig()
        this.emailConfig = emailConfig
        return emailConfig
    }

    private suspend fun loadUserEmailConfig(): FeedbackEmailConfig? = withContext(dispatcherProvider.io) {
        try {
            // Both a failed read and a failed toFeedbackEmailConfig parse land in the catch below.
            return@withContext appResourcesManager.getFile(getConfigFileName())
                ?.readText()
                ?.toFeedbackEmailConfig()
        } catch (e: Exception) {
            // The config file name identifies the failure in the report, and returning null makes
            // loadEmailConfig use the bundled default.
            errorReporter.report(ErrorReporter.ErrorEvent(getConfigFileName(), e))
            return@withContext null
        }
    }

    private fun loadDefaultEmailConfig(): FeedbackEmailConfig {
        // No catch here, so a bundled config that fails to parse throws out of getEmailConfig.
        return FeedbackEmailConfig.parse(
            application.resources
                .openRawResource(RawResources.DEFAULT_FEEDBACK_EMAIL_CONFIG)
                .bufferedReader()
                .use {
                    it.readText()
                }
        )
    }

    private suspend fun loadEmailSubjectTemplate(): String {
        // Same precedence and caching as the body template.
        val subjectTemplate = loadUserEmailSubjectTemplate() ?: loadDefaultEmailSubjectTemplate()
        this.subjectTemplate = subjectTemplate
        return subjectTemplate
    }

    private suspend fun loadUserEmailSubjectTemplate(): String? = withContext(dispatcherProvider.io) {
        return@withContext appResourcesManager.getFile(getSubjectTemplateFileName())?.readText()
    }

    private suspend fun loadDefaultEmailSubjectTemplate(): String = withContext(dispatcherProvider.io) {
        return@withContext application.resources
            .openRawResource(RawResources.DEFAULT_FEEDBACK_EMAIL_SUBJECT)
            .bufferedReader()
            .use {
                it.readText()
            }
    }

    /**
     * Keys must match the tag names in the templates. Label values come from app string resources,
     * and the other values are read from the device and injected managers.
     */
    private fun collectPlaceholders(): Map<String, CharSequence> {
        return application.resources.run {
            mapOf(
                "appName" to getString(ResourceKeys.APP_NAME),
                "appVersionLabel" to getString(ResourceKeys.APP_VERSION_LABEL),
                "appVersion" to getString(ResourceKeys.APP_VERSION),
                "connectionLabel" to getString(ResourceKeys.CONNECTION_LABEL),
                "connection" to getConnectionType(),
                "deviceIdLabel" to getString(ResourceKeys.DEVICE_ID_LABEL),
                "deviceId" to deviceIdManager.getDeviceId(),
                "deviceModelLabel" to getString(ResourceKeys.DEVICE_MODEL_LABEL),
                "deviceModel" to Build.MODEL,
                "deviceSectionLabel" to getString(ResourceKeys.DEVICE_SECTION_LABEL),
                "manufacturerLabel" to getString(ResourceKeys.MANUFACTURER_LABEL),
                "manufacturer" to Build.MANUFACTURER,
                "osVersionLabel" to getString(ResourceKeys.OS_VERSION_LABEL),
                "osVersion" to "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})",
                "purpleVersionBlock" to getVersionInformation(
                    application,
                    kioskContext,
                    presenterManager.getPresenters(),
                    trackingManager.services
                ),
                "platform" to "android".replaceFirstChar { char ->
                    if (char.isLowerCase()) char.titlecase(Locale.ROOT) else char.toString()
                },
                "versionSectionLabel" to getString(ResourceKeys.VERSION_SECTION_LABEL),
                "webViewVersion" to (WebViewCompat.getCurrentWebViewPackage(application)?.versionName
                    ?: "Unknown"),
                "webViewVersionLabel" to getString(ResourceKeys.WEB_VIEW_VERSION_LABEL)
            )
        }
    }

    /**
     * Returns the type and subtype names of the active network, or "UNKNOWN" when there is none.
     */
    private fun getConnectionType(): String {
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // trim drops the trailing space when the subtype name is empty, so "WIFI " becomes "WIFI".
        return activeNetwork?.let { "${it.typeName} ${it.subtypeName}".trim() } ?: "UNKNOWN"
    }

    /**
     * Holds the file names looked up in ResourceStore for user-supplied overrides.
     */
    companion object : Logger() {

        private const val configFileName = "email_feedback_config.json"

        private const val bodyTemplateFileName = "email_feedback_body.mustache"

        private const val subjectTemplateFileName = "email_feedback_subject.mustache"

        /**
         * Also used as the identifier when a user config fails to load.
         */
        fun getConfigFileName(): String {
            return configFileName
        }

        fun getBodyTemplateFileName(): String {
            return bodyTemplateFileName
        }

        fun getSubjectTemplateFileName(): String {
            return subjectTemplateFileName
        }
    }
}
