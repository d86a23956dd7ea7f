/*
 * Binds one table-of-contents row: the page label, localized section and title, and a thumbnail,
 * each shown or hidden according to the TOC configuration. Thumbnails load in a main-thread
 * coroutine scope owned by this holder, resolving the local file on the IO dispatcher before
 * handing it to Glide. cancelLoading drops pending loads but keeps the scope usable, and the scope
 * itself is cancelled only on finalization.
 */
package com.raltalor.purple.android.presenter.storytelling.toc

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.raltalor.purple.android.commons.bundle.TalteVikUtils
import com.raltalor.purple.android.commons.bundle.NavigationNode
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import app.content.download.ContentFiles
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging as Logger
import resources.R
import toc.TocConfiguration
import util.DensityFiles
import app.util.UriUtils
import java.io.File
import java.util.concurrent.CancellationException

class TocEntryViewHolder(
    view: View,
    private val contentProvider: ContentFiles,
    private val tocConfiguration: TocConfiguration,
) : RecyclerView.ViewHolder(view) {

    private val thumbnailView: ImageView = view.findViewById(R.id.img_page_thumb)
    private val sectionView: TextView = view.findViewById(R.id.txt_page_section)
    private val titleView: TextView = view.findViewById(R.id.txt_page_title)
    private val pageNumberView: TextView = view.findViewById(R.id.txt_page_number)
    private val thumbnailContainer: View = view.findViewById(R.id.container_thumbnail)
    /**
     * Nullable, so a layout without this id leaves it null and the separator updates below are
     * skipped.
     */
    private val separatorView: View? = view.findViewById(R.id.separator)

    /**
     * A supervisor job lets one failed load leave the scope and later loads running.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope = createCoroutineScope(job, Dispatchers.Main)

    fun bind(content: NavigationNode) {
        // Page number view
        val showPageNumbers = tocConfiguration.showPageNumbers()
        if (showPageNumbers) {
            val pageLabel = content.pageLabel
            // With page numbers on, a null or blank label leaves an empty but visible view,
            // whereas a blank section or title is hidden.
            pageNumberView.text = if (pageLabel.isNullOrBlank()) "" else pageLabel
            pageNumberView.visibility = View.VISIBLE
        } else {
            pageNumberView.visibility = View.GONE
        }

        // Section and title view
        val showTitles = tocConfiguration.showTitles()
        if (showTitles) {
            setTextOrHide(sectionView, TalteVikUtils.pickLocalizedText(content.sections))
            setTextOrHide(titleView, TalteVikUtils.pickLocalizedText(content.titles))
        } else {
            sectionView.visibility = View.GONE
            titleView.visibility = View.GONE
        }

        // Thumbnail view
        val showThumbnails = tocConfiguration.showThumbnails()
        // The separator is only updated for the large style with thumbnails on; otherwise its
        // visibility is left as it was.
        val isLargeStyle = tocConfiguration.style() == TocStyle.LARGE && showThumbnails
        if (isLargeStyle) {
            val isPageNumberMissing =
                !showPageNumbers || content.pageLabel.isNullOrBlank()
            val isSectionMissing =
                !showTitles || TalteVikUtils.pickLocalizedText(content.sections).isNullOrBlank()
            val isTitleMissing =
                !showTitles || TalteVikUtils.pickLocalizedText(content.titles).isNullOrBlank()
            // page number, section and title are all missing, so we should hide the separator view
            val isSeparatorHidden = isPageNumberMissing && isSectionMissing && isTitleMissing
            separatorView?.visibility = if (isSeparatorHidden) View.GONE else View.VISIBLE
        }
        val thumbnailUrl = content.iconUrl
        // reset image loading
        thumbnailView.setImageDrawable(null)
        // With a URL the container shows and loads; without one, the compact style keeps an empty
        // container visible; thumbnails off, or large style without a URL, hide it.
        if (showThumbnails && !thumbnailUrl.isNullOrBlank()) {
            thumbnailContainer.visibility = View.VISIBLE
            loadThumb(thumbnailUrl)
        } else if (!isLargeStyle && showThumbnails) {
            // outside the large style the container stays visible even without a thumbnail
            thumbnailContainer.visibility = View.VISIBLE
        } else {
            thumbnailContainer.visibility = View.GONE
        }
    }

    /**
     * Cancels only the children so the same scope serves the next bind, then clears the image so a
     * recycled row shows no stale thumbnail.
     */
    fun cancelLoading() {
        job.cancelChildren()
        // reset image loading
        thumbnailView.setImageDrawable(null)
    }

    private fun loadThumb(thumbnailUrl: String) {
        scope.launch {
            try {
                val densityVersionForFile = withContext(Dispatchers.IO) {
                    // The URL, with its scheme stripped, is resolved as a path under the content
                    // root, and DensityFiles.densityVersion picks the file; a null result clears
                    // the image.
                    val fileLocation = File(contentProvider.getRootDirectory(), UriUtils.stripScheme(thumbnailUrl)).path
                    DensityFiles.densityVersion(thumbnailView.context, File(fileLocation))
                }
                val thumbnailUri = densityVersionForFile?.let(Uri::fromFile)

                if (thumbnailUri != null) {
                    Glide.with(itemView)
                        .applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
                        .load(thumbnailUri)
                        .into(thumbnailView)
                } else {
                    thumbnailView.setImageDrawable(null)
                }
            } catch (e: CancellationException) {
                // ignore
            } catch (e: Exception) {
                // Cancellation from cancelLoading or finalize is caught above so it is not logged;
                // any other failure is logged and clears the image.
                logger.error { "Error loading thumbnail with url '$thumbnailUrl': ${e.message}" }
                thumbnailView.setImageDrawable(null)
            }
        }
    }

    private fun setTextOrHide(
        view: TextView,
        text: String?,
    ) {
        // Section and title: null or blank text hides the view instead of leaving an empty gap.
        if (text.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }

    /**
     * The scope is only cancelled here, when the holder is finalized, since cancelLoading keeps it
     * alive.
     */
    @Suppress("DEPRECATION")
    protected fun finalize() {
        scope.cancel()
    }

    companion object : Logger()
}
