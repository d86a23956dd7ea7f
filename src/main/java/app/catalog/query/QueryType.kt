/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL root type "Query".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class QueryType {
    companion object {
        val type: ObjectType = ObjectType.Builder("Query").build()
    }
}
