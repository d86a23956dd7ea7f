/*
 * Callback receiving a content id's progress value, bytes downloaded and total content size.
 */
package app.di

interface DownloadProgressListener {
    fun onDownloadProgress(contentId: String, progress: Int, totalDownloaded: Long, contentSize: Long)
}
