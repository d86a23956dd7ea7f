/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type "CatalogRedirectsConnection",
 * built once.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogRedirectsConnectionType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogRedirectsConnection").build()
    }
}
