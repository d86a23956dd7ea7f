/*
 * Holds one shared Apollo object type descriptor for the schema type "AppConfig".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class AppConfigType {
    companion object {
        val type = ObjectType.Builder("AppConfig").build()
    }
}
