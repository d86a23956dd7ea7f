/*
 * Holds one redirect's fragment data, namely its identifier, redirect type, target and status
 * code, keyed by id.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.RedirectType

data class RedirectMatchFields(
    val id: String,
    val identifier: String,
    val redirectType: RedirectType,
    val target: String,
    val statusCode: Int,
) : Fragment.Data
