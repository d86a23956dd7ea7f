/*
 * Shared descriptor for the IssueSearchResult schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class IssueSearchResultType {
    companion object {
        val type = ObjectType.Builder(name = "IssueSearchResult").build()
    }
}
