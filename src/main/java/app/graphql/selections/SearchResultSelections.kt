/*
 * Declares a search result as a required identifier plus a required list of matches, where
 * __typename decides which of four types each match is. For every type the tree nests two levels.
 * The matches list holds one inline fragment per type, and each of those fragments holds a wrapper
 * that selects __typename again and then a second fragment with the same type condition. That
 * second fragment's fields come from another selections object. A match whose __typename is none
 * of the four types yields only its __typename.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import app.catalog.query.PathSegmentMatchType2
import app.catalog.query.StringType

object SearchResultSelections {
    /**
     * Inner level for TaxonomyMatch, with fields from TaxonomySelections.
     */
    private val taxonomyMatchFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "TaxonomyMatch",
            possibleTypes = listOf("TaxonomyMatch"),
        ).selections(TaxonomySelections.selections).build(),
    )

    /**
     * Inner level for CollectionMatch, with fields from IdNameSelections.
     */
    private val collectionMatchFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "CollectionMatch",
            possibleTypes = listOf("CollectionMatch"),
        ).selections(IdNameSelections.selections).build(),
    )

    /**
     * Inner level for ContentMatch, with fields from ContentSummary.
     */
    private val contentMatchFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "ContentMatch",
            possibleTypes = listOf("ContentMatch"),
        ).selections(ContentSummary.selections).build(),
    )

    /**
     * Inner level for RedirectMatch, with fields from RedirectDetails.
     */
    private val redirectMatchFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "RedirectMatch",
            possibleTypes = listOf("RedirectMatch"),
        ).selections(RedirectDetails.selections).build(),
    )

    /**
     * Outer level for each match. Each fragment's possibleTypes is checked against the element's
     * __typename, and each fragment names one distinct type, so at most one applies. For example,
     * an element with __typename ContentMatch reads only contentMatchFragmentSelections.
     */
    private val matchesSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "TaxonomyMatch",
            possibleTypes = listOf("TaxonomyMatch"),
        ).selections(taxonomyMatchFragmentSelections).build(),
        CompiledFragment.Builder(
            typeCondition = "CollectionMatch",
            possibleTypes = listOf("CollectionMatch"),
        ).selections(collectionMatchFragmentSelections).build(),
        CompiledFragment.Builder(
            typeCondition = "ContentMatch",
            possibleTypes = listOf("ContentMatch"),
        ).selections(contentMatchFragmentSelections).build(),
        CompiledFragment.Builder(
            typeCondition = "RedirectMatch",
            possibleTypes = listOf("RedirectMatch"),
        ).selections(redirectMatchFragmentSelections).build(),
    )

    /**
     * Public entry point. Both fields are required, and no element of matches may be null.
     */
    val searchResultSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder("identifier", CompiledNotNullType(StringType.type)).build(),
        CompiledField.Builder("matches", CompiledNotNullType(CompiledListType(CompiledNotNullType(PathSegmentMatchType2.type))))
            .selections(matchesSelections)
            .build(),
    )
}
