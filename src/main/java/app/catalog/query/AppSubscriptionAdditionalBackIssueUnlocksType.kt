/*
 * Holds one shared schema object type descriptor, built once with only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class AppSubscriptionAdditionalBackIssueUnlocksType {
    companion object {
        val type = ObjectType.Builder(name = "AppSubscriptionAdditionalBackIssueUnlocks").build()
    }
}
