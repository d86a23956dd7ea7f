/*
 * Fragment data holding the non-null reason the app is unavailable.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class AppUnavailableFields(
    val reason: String,
) : Fragment.Data
