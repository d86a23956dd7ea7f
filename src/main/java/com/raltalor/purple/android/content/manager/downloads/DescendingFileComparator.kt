/*
 * Orders content file records by priority from highest to lowest by swapping the compared
 * arguments.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo

class DescendingFileComparator<T> : Comparator<ContentFileInfo> {

    override fun compare(o1: ContentFileInfo, o2: ContentFileInfo): Int {
        return compareValues(o2.priority, o1.priority)
    }
}
