/*
 * Companion-held descriptor naming the CatalogPublicationProductsConnectionEdge schema object,
 * with no interfaces or key fields.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class CatalogPublicationProductsConnectionEdgeType {
    companion object {
        val type = ObjectType.Builder(name = "CatalogPublicationProductsConnectionEdge").build()
    }
}
