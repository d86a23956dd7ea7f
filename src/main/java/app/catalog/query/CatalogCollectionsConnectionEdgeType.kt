/*
 * Holds one shared Apollo object type descriptor for the schema type
 * "CatalogCollectionsConnectionEdge".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogCollectionsConnectionEdgeType {
    companion object {
        val type = ObjectType.Builder("CatalogCollectionsConnectionEdge").build()
    }
}
