/*
 * Holds one shared Apollo object type descriptor for the schema type "CatalogContentsConnection".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogContentsConnectionType {
    companion object {
        val type = ObjectType.Builder("CatalogContentsConnection").build()
    }
}
