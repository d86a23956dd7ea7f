/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type "CatalogSearchConnection".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogSearchConnectionType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogSearchConnection").build()
    }
}
