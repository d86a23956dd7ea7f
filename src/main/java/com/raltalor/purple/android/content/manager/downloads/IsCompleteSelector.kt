/*
 * Predicate that is true only when a content file record's state is COMPLETE.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo
import com.raltalor.purple.android.content.FileState

internal object IsCompleteSelector : (ContentFileInfo) -> Boolean {

    override fun invoke(it: ContentFileInfo) = it.state == FileState.COMPLETE
}
