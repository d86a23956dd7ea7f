/*
 * Abstract content presenter for storytelling. It supplies license notices merged from three raw
 * resources, loaded lazily once and then cached, along with a version map for the storytelling
 * engine.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.app.Application
import app.R
import com.raltalor.purple.android.presenter.ContentPresenter
import de.psdev.licensesdialog.model.Notice
import mu.KLogging as c_2
import com.raltalor.purple.storytellingengine.android.R as StorytellingR
import kiosk.R as KioskR

abstract class StorytellingContentPresenter(
    application: Application
) : ContentPresenter(application) {

    companion object : c_2()

    private val openSourceNotices by lazy {
        val resources = application.resources
        /**
         * The notices are concatenated in kiosk, engine, app order, and duplicates are kept.
         */
        loadNotices(resources, KioskR.raw.open_source_notices) +
            loadNotices(resources, StorytellingR.raw.open_source_notices) +
            loadNotices(resources, R.raw.open_source_notices)
    }

    override fun getLicenseNotices(): List<Notice> = openSourceNotices

    override fun getVersionInfo(): Map<String, String> {
        // A single entry whose value has the form "version (scm version)", built from the engine's
        // string resources.
        return hashMapOf(
            "Engine (Storytelling)" to String.format(
                "%s (%s)",
                application.getString(StorytellingR.string.storytelling_version),
                application.getString(StorytellingR.string.storytelling_scm_version)
            )
        )
    }
}
