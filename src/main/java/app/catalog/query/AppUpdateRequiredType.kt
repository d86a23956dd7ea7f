/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type "AppUpdateRequired".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class AppUpdateRequiredType {
    companion object {
        val type: ObjectType = ObjectType.Builder("AppUpdateRequired").build()
    }
}
