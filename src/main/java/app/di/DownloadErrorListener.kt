/*
 * Callback receiving the content id and the Throwable of a failed download.
 */
package app.di

interface DownloadErrorListener {
    fun onDownloadError(contentId: String, cause: Throwable)
}
