/*
 * Holds a key and value pair as fragment data.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class PropertyFields(
 val key: String,
 val value: String
) : Fragment.Data
