/*
 * Data classes hold params and answers of the _catalog bridge. The list params share filter, sort,
 * first, after and fetchOptions, each typed for its catalog model. All of them default to null, so
 * a page may omit any. StorageUsageInfo differs: its segments default to an empty list rather than
 * null.
 */
package params

import app.catalog.model.ContentComparator
import app.catalog.model.ContentFetchOptions
import app.catalog.model.ContentFilter
import app.catalog.model.SubscriptionComparator
import app.catalog.model.SubscriptionFetchOptions
import app.catalog.model.SubscriptionFilter
import app.catalog.model.TaxonomyComparator
import app.catalog.model.TaxonomyFetchOptions
import app.catalog.model.TaxonomyFilter
import com.raltalor.purple.android.ui.web.catalog.PauseDownloadError

/** Params of `_catalog.getSubscriptions`. */
data class SubscriptionsParams(
    val filter: SubscriptionFilter? = null,
    val sort: List<SubscriptionComparator>? = null,
    val first: Int? = null,
    val after: String? = null,
    val fetchOptions: SubscriptionFetchOptions? = null
)

/** Params of `_catalog.getTaxonomies`, with the params of the related contents. */
data class TaxonomiesParams(
    val filter: TaxonomyFilter? = null,
    val sort: List<TaxonomyComparator>? = null,
    val first: Int? = null,
    val after: String? = null,
    val fetchOptions: TaxonomyFetchOptions? = null,
    val includeRelated: Boolean? = null,
    val contentsParams: ContentsParams? = null
) {
    /**
     * Params for a taxonomies call's related contents, with the same five fields and null defaults
     * as the outer list.
     */
    data class ContentsParams(
        val filter: ContentFilter? = null,
        val sort: List<ContentComparator>? = null,
        val first: Int? = null,
        val after: String? = null,
        val fetchOptions: ContentFetchOptions? = null
    )
}

/** Params of `_catalog.lookupPathSegments`: the path segments to look up. */
data class StorageUsageInfo(val segments: List<String> = emptyList())

/** The answer of `_catalog.pauseDownloads`: one status per issue id. */
data class PauseDownloadsResponse(val responses: Map<String, PauseDownloadStatus>)

/**
 * The outcome for one issue id: isPaused, plus a PauseDownloadError that may be null.
 */
data class PauseDownloadStatus(val isPaused: Boolean, val error: PauseDownloadError?)
