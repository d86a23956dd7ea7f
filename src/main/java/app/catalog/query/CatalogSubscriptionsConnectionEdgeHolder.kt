/*
 * Builds the CatalogSubscriptionsConnectionEdge object type once, with no interfaces, and shares
 * that single instance.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogSubscriptionsConnectionEdgeHolder {
    companion object CatalogSubscriptionsConnectionEdgeCompanion {
        @JvmField val catalogSubscriptionsConnectionEdgeType =
            ObjectType.Builder("CatalogSubscriptionsConnectionEdge").build(

            )

        fun getCatalogSubscriptionsConnectionEdgeType() = catalogSubscriptionsConnectionEdgeType
    }
}
