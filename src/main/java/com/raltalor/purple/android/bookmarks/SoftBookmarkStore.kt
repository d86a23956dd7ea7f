package com.raltalor.purple.android.bookmarks

/**
 * Keeps per-content opaque state blobs plus a single last-opened content id.
 */
interface SoftBookmarkStore {

    /**
     * Restores a saved state for the given [contentId].
     */
    fun restoreSoftBookmark(contentId: String): ByteArray?

    /**
     * Saves a [state] for the given [contentId] to be restored later.
     */
    fun saveSoftBookmark(contentId: String, state: ByteArray)

    /**
     * Returns the last content id saved.
     */
    fun getLastContentId(): String?

    /**
     * Clears the last content id saved.
     */
    fun clearLastContentId()

    /**
     * Saves a [contentId].
     */
    fun setLastContentId(contentId: String)

    /**
     * Clears the soft bookmark for the given [contentId] if any
     */
    fun removeSoftBookmark(contentId: String)

    /**
     * Called after the last content id is set or cleared.
     */
    interface SoftBookmarkListener {
        fun onChanged()
    }
}
