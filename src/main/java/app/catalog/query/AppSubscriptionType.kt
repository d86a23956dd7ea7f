/*
 * Shared descriptor for the AppSubscription schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class AppSubscriptionType {
    companion object {
        val type = ObjectType.Builder(name = "AppSubscription").build()
    }
}
