/*
 * Size fragment: content length, optional preview length and page count.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class NodeSummaryFields(
    val contentLength: Long,
    val previewContentLength: Long?,
    val numberOfPages: Int,
) : Fragment.Data
