/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type "Menu".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class MenuType {
    companion object {
        val type = ObjectType.Builder("Menu").build()
    }
}
