package com.raltalor.purple.android.content

/**
 * The current state for a [TransientDownloadItem] file.
 */
@Suppress("MaxLineLength")
enum class FileState {

    /**
     * Corresponds to an item that is missing all its parts, but no download has been started
     * (the state of a new item just added, or an item that had all its parts removed manually).
     */
    MISSING,

    /**
     * Corresponds to an item that is missing all its parts, and also a job of type [Job.Download] exists
     * for this item (the download has already been started on a previous occasion).
     */
    DOWNLOADING,

    /**
     * Corresponds to an item that is missing at least one of the its parts,
     * and also a job of type [Job.Download] exists for this item
     * (the download has already been started on a previous occasion,
     * and currently there could be no workers downloading this item, e.g.
     * the app was killed while the item was being downloaded).
     */
    INCOMPLETE,

    /**
     * Corresponds to an item that has all its parts, and no job exists for it.
     * (the download was completed, and all the parts are complete).
     */
    COMPLETE
}
