/*
 * Reads from a content file record the same nullable size field that CompletedSizeSelector reads.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo

private object TotalExpectedSizeSelector : (ContentFileInfo) -> Long? {
    override fun invoke(contentFileInfo: ContentFileInfo) = contentFileInfo.size
}
