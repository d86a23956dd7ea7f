/*
 * Describes one page of a publications connection: page info, an optional total count, and edges
 * whose node is renamed publication in the response. Each publication carries the
 * PublicationSelections2 fields and, only when includeContents is true, a nested contents
 * connection paged by its own variables. Data therefore passes through two connection levels, and
 * each level uses __typename-guarded fragments for its PageInfo or connection body.
 */
package app.graphql.selections

import app.catalog.query.CatalogContentsConnectionType
import app.catalog.query.CatalogPublicationsConnectionEdgeType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.PublicationObjectType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object PublicationContentsSelections {
    /**
     * PageInfo is read through PageInfoSelections.pageInfoSelections once __typename is PageInfo.
     */
    private val pageInfoFragment: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "PageInfo",
            possibleTypes = listOf("PageInfo")
        ).selections(
            PageInfoSelections.pageInfoSelections
        ).build()
    )
    /**
     * The nested contents connection takes its fields from ContentConnection.selections.
     */
    private val catalogContentsFragment: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "CatalogContentsConnection",
            possibleTypes = listOf("CatalogContentsConnection")
        ).selections(
            ContentConnection.selections
        ).build()
    )
    /**
     * contentsConnection sits beside the Publication fragment, not inside it. It maps its after,
     * filter, first and sort arguments to the variables contentAfter, contentFilter, contentFirst
     * and contentSort. The same variables apply to every publication on the page, so a
     * contentFirst of 10 asks for up to ten contents for each one. Its condition has inverted
     * false, so the field is requested only when includeContents is true.
     */
    private val publicationFragments: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Publication",
            possibleTypes = listOf("Publication")
        ).selections(
            PublicationSelections2.selections
        ).build(),
        CompiledField.Builder(
            name = "contentsConnection",
            type = CatalogContentsConnectionType.type.notNull()
        )
            .condition(
                listOf(
                    CompiledCondition("includeContents", false)
                )
            )
            .arguments(
                listOf(
                    CompiledArgument.Builder(
                        name = "after",
                        value = CompiledVariable("contentAfter")
                    ).build(),
                    CompiledArgument.Builder(
                        name = "filter",
                        value = CompiledVariable("contentFilter")
                    ).build(),
                    CompiledArgument.Builder(
                        name = "first",
                        value = CompiledVariable("contentFirst")
                    ).build(),
                    CompiledArgument.Builder(
                        name = "sort",
                        value = CompiledVariable("contentSort")
                    ).build()
                )
            )
            .selections(catalogContentsFragment).build()
    )
    /**
     * Each edge's node is aliased to publication, so response data is keyed publication rather
     * than node.
     */
    private val nodeFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "node",
            type = PublicationObjectType.type.notNull()
        ).alias(
            "publication"
        )
            .selections(publicationFragments).build()
    )
    /**
     * totalCount is requested only when includePublicationCount is true, while pageInfo and edges
     * are always selected. Declared last because it reads the private lists above.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "pageInfo",
            type = PageInfoType.type.notNull()
        )
            .selections(pageInfoFragment).build(),
        CompiledField.Builder(
            name = "totalCount",
            type = IntType.type.notNull()
        )
            .condition(
                listOf(
                    CompiledCondition("includePublicationCount", false)
                )
            ).build(),
        CompiledField.Builder(
            name = "edges",
            type = CatalogPublicationsConnectionEdgeType.type.notNull().list().notNull()
        )
            .selections(nodeFields).build()
    )
}
