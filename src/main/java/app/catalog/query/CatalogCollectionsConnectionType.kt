/*
 * Holds one shared Apollo object type descriptor for the schema type
 * "CatalogCollectionsConnection".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogCollectionsConnectionType {
    companion object {
        val type = ObjectType.Builder("CatalogCollectionsConnection").build()
    }
}
