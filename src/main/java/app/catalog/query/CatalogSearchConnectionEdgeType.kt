/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type "CatalogSearchConnectionEdge",
 * built once.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogSearchConnectionEdgeType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogSearchConnectionEdge").build()
    }
}
