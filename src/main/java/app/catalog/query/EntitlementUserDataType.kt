/*
 * Builds one EntitlementUserData object-type descriptor; because it is private, it is reached only
 * through getType.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class EntitlementUserDataType {
    companion object {
        private val type = ObjectType.Builder("EntitlementUserData").build()

        fun getType(): ObjectType = type
    }
}
