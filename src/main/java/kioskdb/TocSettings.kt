package kioskdb

import com.raltalor.purple.android.kiosk.purple.model.TocStyle

/**
 * A row of the legacy `toc_settings` table; a publication without one gets an instance with its id
 * only.
 */
data class TocSettings(
    val publicationId: String,
    val isTocPageLabelsEnabled: Boolean? = null,
    val tocStyle: TocStyle? = null
)
