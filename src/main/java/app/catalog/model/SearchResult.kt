/*
 * A search hit whose only shared member is its content type.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ContentType

interface SearchResult {
    val contentType: ContentType
}
