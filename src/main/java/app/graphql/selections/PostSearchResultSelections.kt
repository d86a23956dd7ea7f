/*
 * Describes one post search hit: a non-null excerpt string and the non-null post it came from. The
 * post is read as __typename plus fragments. A hit typed Post gets the Content, purchase and
 * PostSelections fields, while a hit typed Bundle or Issue would get only the two Content
 * fragments.
 */
package app.graphql.selections

import app.catalog.query.PostType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

object PostSearchResultSelections {
    private val contentFragments: List<CompiledSelection> = listOf(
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
            typeCondition = "Post",
            possibleTypes = listOf("Post")
        ).selections(
            PostSelections.selections
        ).build()
    )
    /**
     * Must stay below contentFragments, because object properties are initialized in order of
     * declaration and this list reads that one.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "excerpt",
            type = StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "post",
            type = PostType.type.notNull()
        )
            .selections(contentFragments).build()
    )
}
