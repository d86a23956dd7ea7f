/*
 * Predicate that returns a content file record's metadata flag unchanged.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo

internal object HasMetadataSelector : (ContentFileInfo) -> Boolean {

    override fun invoke(it: ContentFileInfo) = it.hasMetadata
}
