/*
 * Reports the byte progress of each file in a package download to a listener.
 */
package com.raltalor.purple.android.content.manager

/**
 * Progress of the single files of a package download.
 */
interface DownloadProgress {
    /**
     * Because this is a fun interface, a Kotlin lambda can serve as the listener.
     */
    fun interface Listener {
        /** [downloaded] of [total] bytes of the file at [fileIndex] in the download order. */
        fun onProgress(fileIndex: Int, downloaded: Long, total: Long)
    }
}
