/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type
 * "IssueSearchResultPagesConnectionEdge", built once.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class IssueSearchResultPagesConnectionEdgeType {
    companion object {
        val type: ObjectType = ObjectType.Builder("IssueSearchResultPagesConnectionEdge").build()
    }
}
