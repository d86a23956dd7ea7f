package com.raltalor.purple.android.presenter

import android.app.Application
import android.content.res.Resources
import de.psdev.licensesdialog.NoticesXmlParser
import de.psdev.licensesdialog.model.Notice
import mu.KLogging

/**
 * A content presenter module, loaded by class name (public constructor taking the [Application])
 * by [com.raltalor.purple.android.ui.content.PurplePresenterManager].
 */
abstract class ContentPresenter(protected val application: Application) {

    abstract val name: String

    /**
     * Versions shown in the app info and the feedback mail; presenters add their own entries.
     */
    open val diagnostics: Map<String, String>
        get() = getVersionInfo()

    open fun getVersionInfo(): Map<String, String> = emptyMap()

    fun getVersions(): Map<String, String> = diagnostics

    open fun getLicenseNotices(): List<Notice> = emptyList()

    open fun initialize() {}

    /**
     * An unreadable notices resource gives no notices.
     */
    protected fun loadNotices(resources: Resources, rawId: Int): List<Notice> = try {
        resources.openRawResource(rawId).use { NoticesXmlParser.parse(it).notices }
    } catch (e: Exception) {
        logger.error(e) { "Error loading notices: ${e.message}" }
        emptyList()
    }

    companion object : KLogging()
}
