package versioninfo

import android.content.Context
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.tracking.TrackingService

/**
 * The versions block of the app info screen and the feedback mail: one line for each version that
 * a presenter reports ("name key: version"), then one for each tracking service that reports one.
 */
@Suppress("UNUSED_PARAMETER")
fun getVersionInformation(
    context: Context,
    kioskContext: KioskContext,
    presenters: List<ContentPresenter>,
    trackingServices: List<TrackingService>,
): CharSequence {
    val lines = presenters.flatMap { presenter ->
        presenter.getVersions().map { (key, version) -> "${presenter.name} $key: $version" }
    } + trackingServices.filter { it.versionInfo.isNotBlank() }.map { "${it.name}: ${it.versionInfo}" }
    return lines.joinToString("\n")
}
