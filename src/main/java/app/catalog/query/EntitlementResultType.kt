/*
 * Union EntitlementResult with two members: the EntitlementError and EntitlementUserData object
 * types from their getType calls.
 */
package app.catalog.query

import com.apollographql.apollo3.api.UnionType

class EntitlementResultType {
    companion object {
        @JvmField val type = UnionType(
            name = "EntitlementResult",
            EntitlementErrorType.getType(),
            EntitlementUserDataType.getType(),
        )

        fun getType(): UnionType = type
    }
}
