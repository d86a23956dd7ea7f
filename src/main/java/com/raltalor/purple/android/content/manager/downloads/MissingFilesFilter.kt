/*
 * Predicate that is true only for records in the COMPLETE state, the same test as
 * IsCompleteSelector.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo
import com.raltalor.purple.android.content.FileState

internal object MissingFilesFilter : (ContentFileInfo) -> Boolean {

    override fun invoke(it: ContentFileInfo) = it.state == FileState.COMPLETE
}
