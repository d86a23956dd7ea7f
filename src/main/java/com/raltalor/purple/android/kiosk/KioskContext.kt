/*
 * Base for kiosk contexts that open content and list third-party notices; subclasses supply
 * refresh, notices and noticeLinks, and can fill notices from a raw XML resource through
 * loadNoticesFromResource.
 */
package com.raltalor.purple.android.kiosk

import android.app.Application
import android.content.res.Resources

import app.di.ContentOpener

import de.psdev.licensesdialog.model.Notice

import mu.KLogging as c_2

import de.psdev.licensesdialog.NoticesXmlParser

/**
 * Abstract base class for a kiosk context.
 *
 * @param application a reference to the application context.
 *
 */
abstract class KioskContext(
    protected val application: Application
) : ContentOpener {

    abstract suspend fun refresh()

    abstract val notices: List<Notice>

    abstract val noticeLinks: Map<String, String>

    protected fun loadNoticesFromResource(resources: Resources, resource: Int): List<Notice> {
        try {
            // use closes the stream even though the inner return leaves the method directly; any
            // open or parse failure is logged and yields an empty list.
            return resources.openRawResource(resource).use { noticesInputStream ->
                return NoticesXmlParser.parse(noticesInputStream).notices
            }
        } catch (e: Exception) {
            logger.error(e) {
                "Error loading notices: ${e.message}"
            }
        }
        return emptyList()
    }

    companion object : c_2()
}
