/*
 * Declares what a page needs: a presenter returned synchronously, plus content, an optional
 * thumbnail bitmap and issue details loaded by suspending calls.
 */
package app.storytelling

import android.graphics.Bitmap
import kiosk.DownloadableIssue
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.presenter.ContentPresenter

interface PageContentSource {
    fun getPresenter(): ContentPresenter
    suspend fun loadContent(): Content
    suspend fun loadThumbnail(): Bitmap?
    suspend fun loadPageInfo(): DownloadableIssue
}
