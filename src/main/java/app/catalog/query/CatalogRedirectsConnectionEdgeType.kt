/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type
 * "CatalogRedirectsConnectionEdge", built once.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogRedirectsConnectionEdgeType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogRedirectsConnectionEdge").build()
    }
}
