/*
 * Holds one of two result shapes told apart by __typename: an error with a code and message, or
 * user data with tokens and roles; both branches are nullable.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.EntitlementErrorCode

data class EntitlementFields(
    val __typename: String,
    val onEntitlementError: OnEntitlementError?,
    val onEntitlementUserData: OnEntitlementUserData?
) : Fragment.Data {
    data class OnEntitlementError(
        val code: EntitlementErrorCode,
        val message: String
    )
    data class OnEntitlementUserData(
        val accessToken: String,
        val refreshToken: String?,
        val roles: List<String>
    )
}
