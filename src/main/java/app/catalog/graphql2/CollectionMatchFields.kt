/*
 * Holds a collection's id and name as Apollo fragment data.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class CollectionMatchFields(
    val id: String,
    val name: String,
) : Fragment.Data
