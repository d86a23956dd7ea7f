/*
 * Holds a redirect as fragment data: its id, identifier, RedirectType, target and an integer
 * status code.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.RedirectType

data class RedirectFields(
    val id: String,
    val identifier: String,
    val type: RedirectType,
    val target: String,
    val statusCode: Int
) : Fragment.Data
