/*
 * Describes, as an Apollo compiled selection tree, the fields read for one collection entry: a
 * nullable content object resolved through a typed fragment, and a nullable sortIndex.
 */
package app.graphql.selections

import app.catalog.query.BundleTypes
import app.catalog.query.IntType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

internal object CollectionContentSelections {

    /**
     * The ContentSelections fields apply only when the returned __typename is Bundle, Issue or
     * Post; any other type yields just __typename.
     */
    private val contentTypeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Content",
            possibleTypes = listOf("Bundle", "Issue", "Post")
        ).selections(
            selections = ContentSelections.selections
        ).build()
    )

    /**
     * Neither field is wrapped in CompiledNotNullType, so both may be null in the response.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "content",
            type = BundleTypes.type
        ).selections(
            selections = contentTypeSelections
        ).build(),
        CompiledField.Builder(
            name = "sortIndex",
            type = IntType.type
        ).build()
    )
}
