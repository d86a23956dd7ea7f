/*
 * Adds to a catalog issue what a download needs: the cache key its files are stored under, the
 * full and preview content lists, a preview flag and a share-icon switch. contentId has a default
 * getter, so implementations need only supply cacheKey.
 */
package kiosk

import catalog.CatalogIssue
import catalog.CatalogIssueContent
import catalog.CatalogPreviewContent

/**
 * A catalog issue whose contents can be downloaded: the full issue or its preview.
 */
interface DownloadableIssue : CatalogIssue {
    val isPreview: Boolean
    val cacheKey: String
    val contents: List<CatalogIssueContent>
    val previewContents: List<CatalogPreviewContent>
    val isShareIconDisabled: Boolean

    /** The id the issue's content is stored under: its cache key. */
    val contentId: String
        get() = cacheKey
}
