/*
 * Companion-held descriptor naming the CatalogPublicationProductsConnection schema object, with no
 * interfaces or key fields.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class CatalogPublicationProductsConnectionType {
    companion object {
        val type = ObjectType.Builder(name = "CatalogPublicationProductsConnection").build()
    }
}
