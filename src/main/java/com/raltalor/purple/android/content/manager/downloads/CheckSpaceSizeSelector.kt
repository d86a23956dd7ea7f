/*
 * Maps a content file record to its size, which may be null.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo

internal object CheckSpaceSizeSelector : (ContentFileInfo) -> Long? {

    override fun invoke(it: ContentFileInfo): Long? {
        return it.size
    }
}
