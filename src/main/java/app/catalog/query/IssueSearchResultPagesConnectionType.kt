/*
 * Descriptor naming the IssueSearchResultPagesConnection schema object type, built once per class
 * load.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class IssueSearchResultPagesConnectionType {
    companion object {
        val type = ObjectType.Builder(name = "IssueSearchResultPagesConnection").build()
    }
}
