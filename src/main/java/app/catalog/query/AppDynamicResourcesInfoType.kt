/*
 * Holds one shared Apollo object type descriptor for the schema type "AppDynamicResourcesInfo".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class AppDynamicResourcesInfoType {
    companion object {
        val type = ObjectType.Builder("AppDynamicResourcesInfo").build()
    }
}
