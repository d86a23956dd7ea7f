/*
 * Holds the ObjectType for CatalogCollectionElementsConnection, built once in the companion
 * object.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogCollectionElementsConnectionType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogCollectionElementsConnection").build()
    }
}
