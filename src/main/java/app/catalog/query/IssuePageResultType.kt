/*
 * Shared descriptor for the IssuePageResult schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class IssuePageResultType {
    companion object {
        val type = ObjectType.Builder(name = "IssuePageResult").build()
    }
}
