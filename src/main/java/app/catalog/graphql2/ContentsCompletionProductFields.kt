/*
 * Holds two boolean purchase flags for a contents completion product.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class ContentsCompletionProductFields(
	val includesLatestContent: Boolean,
	val purchased: Boolean
) : Fragment.Data
