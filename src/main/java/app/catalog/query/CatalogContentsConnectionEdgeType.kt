/*
 * Exposes one object type descriptor through the companion, with only its name set, built once on
 * first access.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogContentsConnectionEdgeType {
    companion object {
        // Schema type descriptor for "CatalogContentsConnectionEdge"
        val type: ObjectType = ObjectType.Builder("CatalogContentsConnectionEdge").build()
    }
}
