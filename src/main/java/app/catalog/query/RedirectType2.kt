/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type "Redirect".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class RedirectType2 {
    companion object {
        val type: ObjectType = ObjectType.Builder("Redirect").build()
    }
}
