/*
 * Maps a content file record to its nullable size field.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo

private object CompletedSizeSelector : (ContentFileInfo) -> Long? {
    override fun invoke(contentFileInfo: ContentFileInfo) = contentFileInfo.size
}
