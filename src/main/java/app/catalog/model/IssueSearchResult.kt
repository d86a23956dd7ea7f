/*
 * A search hit for one issue, with the hits on its pages.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ContentType
import com.google.gson.annotations.SerializedName as c_2

/**
 * The contentType defaults to ContentType.ISSUE, which marks this SearchResult as an issue hit;
 * pageHits may be empty.
 */
data class IssueSearchResult(
    @c_2("contentType") override val contentType: ContentType = ContentType.ISSUE,
    @c_2("issue") val issue: DefaultCatalogIssue,
    @c_2("pageHits") val pageHits: List<PageHit>
) : SearchResult
