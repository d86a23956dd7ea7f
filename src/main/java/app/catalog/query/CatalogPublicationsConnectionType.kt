/*
 * Descriptor naming the CatalogPublicationsConnection schema object type, built once per class
 * load.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class CatalogPublicationsConnectionType {
    companion object {
        val type = ObjectType.Builder(name = "CatalogPublicationsConnection").build()
    }
}
