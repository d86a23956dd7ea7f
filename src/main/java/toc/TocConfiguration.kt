/*
 * An immutable holder of a TOC row's three display flags and its style, read through getter
 * functions rather than public properties.
 */
package toc

import com.raltalor.purple.android.kiosk.purple.model.TocStyle

/**
 * What a TOC row shows.
 */
class TocConfiguration(
    private val showPageNumbers: Boolean,
    private val showTitles: Boolean,
    private val showThumbnails: Boolean,
    private val style: TocStyle,
) {
    fun showPageNumbers() = showPageNumbers

    fun showTitles() = showTitles

    fun showThumbnails() = showThumbnails

    fun style() = style
}
