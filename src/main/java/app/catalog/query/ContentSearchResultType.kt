/*
 * Declares the ContentSearchResult union, resolved at runtime to one of three listed search result
 * object types.
 */
package app.catalog.query

import com.apollographql.apollo3.api.UnionType

internal class ContentSearchResultType {
    companion object {
        val type = UnionType(
          name = "ContentSearchResult",
          BundleSearchResultType.type,
          IssueSearchResultType.type,
          PostSearchResultTypes.type
        )
    }
}
