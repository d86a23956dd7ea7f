/*
 * Builds a plain multi-line version report from string resources, each presenter's version pairs
 * and each tracking service, with no trailing newline.
 */
package versioninfo

import android.content.Context
import app.ResourceKeys
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.tracking.TrackingService

/**
 * The versions shown on the app info screen: the app, the kit, then each presenter's versions and
 * each tracking service's version, one per line.
 */
fun getVersionInformation(
    context: Context,
    kioskContext: KioskContext,
    presenters: List<ContentPresenter>,
    trackingServices: List<TrackingService>,
): String = buildString {
    // The first line has no leading newline, and every later entry starts with one, so the text
    // never ends in a newline.
    append(context.getString(ResourceKeys.APP_NAME)).append(' ').append(context.getString(ResourceKeys.APP_VERSION))
    append("\nPurpleKit ").append(context.getString(ResourceKeys.purplekit_version))
    presenters.forEach { presenter ->
        presenter.getVersions().forEach { (name, version) -> append('\n').append(name).append(": ").append(version) }
    }
    // Tracking services come after all presenter lines, in list order.
    trackingServices.forEach { service -> append('\n').append(service.name).append(": ").append(service.versionInfo) }
}
