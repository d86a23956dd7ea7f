/*
 * Holds one shared Apollo object type descriptor for the schema type "AppAvailable".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class AppAvailableType {
    companion object {
        val type = ObjectType.Builder("AppAvailable").build()
    }
}
