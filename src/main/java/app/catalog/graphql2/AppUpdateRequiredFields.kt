/*
 * Fragment data holding the non-null URL of a required app update.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class AppUpdateRequiredFields(
    val updateUrl: String,
) : Fragment.Data
