/*
 * Extends the storytelling presenter with a fixed name and adds one diagnostics entry that reports
 * the kiosk presenter's version and its source-control version, both read from string resources.
 */
package com.raltalor.purple.android.presenter.storytelling.kiosk

import android.app.Application
import com.raltalor.purple.android.presenter.storytelling.StorytellingContentPresenter
import resources.R

class KioskContentPresenter(application: Application) : StorytellingContentPresenter(application) {

    override val name = "KioskContentPresenter"

    override val diagnostics: Map<String, String>
        get() {
            // Copies the inherited diagnostics into a new mutable map; an existing "Presenter
            // (Kiosk)" key would be overwritten.
            val map = HashMap(super.diagnostics)
            // Gives "<version> (<scm version>)".
            val version = String.format("%s (%s)", application.getString(R.string.kiosk_presenter_version), application.getString(R.string.kiosk_presenter_scm_version))
            map["Presenter (Kiosk)"] = version
            return map
        }

    companion object

}
