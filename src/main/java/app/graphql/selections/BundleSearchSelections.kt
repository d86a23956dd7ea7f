/*
 * Builds the selection tree for a bundle search result: a non-null bundle object and a non-null
 * list of non-null post search results. Each nested object is read as __typename plus
 * type-conditioned fragments, so the runtime picks which fragment fields apply from the returned
 * type name. The fragment bodies come from other selection objects in this package.
 */
package app.graphql.selections

import app.catalog.query.BundleHolder
import app.catalog.query.PostSearchResultTypes
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object BundleSearchSelections {
    /**
     * Both Content fragments apply to Bundle, Issue or Post, so a bundle whose __typename is
     * Bundle receives both of them plus the Bundle-only fragment.
     */
    private val bundleFragments: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Content",
            possibleTypes = listOf("Bundle", "Issue", "Post")
        ).selections(
            PublicationSelections3.selections
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Content",
            possibleTypes = listOf("Bundle", "Issue", "Post")
        ).selections(
            PurchaseSelections.selections
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Bundle",
            possibleTypes = listOf("Bundle")
        ).selections(
            BundleSelections.selections
        ).build()
    )
    private val postSearchFragments: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "PostSearchResult",
            possibleTypes = listOf("PostSearchResult")
        ).selections(
            PostSearchResultSelections.selections
        ).build()
    )
    /**
     * Declared after the private lists because object properties initialize top to bottom; placed
     * above them, it would read them before they are set.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "bundle",
            type = BundleHolder.bundleType.notNull()
        )
            .selections(bundleFragments).build(),
        CompiledField.Builder(
            name = "posts",
            type = PostSearchResultTypes.type.notNull().list().notNull()
        )
            .selections(postSearchFragments).build()
    )
}
