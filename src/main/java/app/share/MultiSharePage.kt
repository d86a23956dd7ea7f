/*
 * Holds one page offered for sharing; isSelected is mutable so a list row can toggle it in place.
 */
package app.share

import com.raltalor.purple.android.commons.bundle.SharingProperties

data class MultiSharePage(
        val pageId: String,
        val pageAlias: String?,
        val pageLabel: String,
        val pageIndex: Int,
        val sharingProperties: SharingProperties?,
        val thumbnailUrl: String?,
        var isSelected: Boolean = false
)
