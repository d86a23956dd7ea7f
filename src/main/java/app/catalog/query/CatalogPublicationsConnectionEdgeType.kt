/*
 * Descriptor naming the CatalogPublicationsConnectionEdge schema object type, built once per class
 * load.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class CatalogPublicationsConnectionEdgeType {
    companion object {
        val type = ObjectType.Builder(name = "CatalogPublicationsConnectionEdge").build()
    }
}
