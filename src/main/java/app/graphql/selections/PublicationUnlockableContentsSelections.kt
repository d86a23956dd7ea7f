/*
 * Describes the unlockable-contents tree attached to a publication product: the product's
 * publications list, and for each publication its id and a paged connection of unlockable
 * contents. The connection is sized by maxUnlockableContents and filtered by
 * unlockableContentsFilter, both operation variables, while its totalCount appears only when
 * includeContentCount is true. Lists are declared from the innermost outward (page info,
 * thumbnails, content fields, node, connection body, publication, root) because each refers to the
 * ones before it and the object initialises its properties in order.
 */
package app.graphql.selections

import app.catalog.query.DateTimeScalarHolder
import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.PublicationProductPublicationType
import app.catalog.query.StringType
import app.catalog.query.ThumbnailType
import app.catalog.query.UnlockableContentType
import app.catalog.query.PublicationProductPublicationUnlockableContentsConnectionType as UnlockableContentsConnectionType
import app.catalog.query.PublicationProductPublicationUnlockableContentsConnectionEdgeType as UnlockableContentsEdgeType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

internal object PublicationUnlockableContentsSelections {

    /**
     * Same page-info wrapper used by the other connection trees, delegating to PageInfoSelections.
     */
    private val pageInfoSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "PageInfo",
            possibleTypes = listOf("PageInfo")
        ).selections(
            selections = PageInfoSelections.pageInfoSelections
        ).build()
    )

    /**
     * Thumbnails of an unlockable content take the PropertySelections fields once __typename is
     * Thumbnail.
     */
    private val thumbnailTypeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Thumbnail",
            possibleTypes = listOf("Thumbnail")
        ).selections(
            selections = PropertySelections.selections
        ).build()
    )

    /**
     * productId is the only nullable field here, and publicationDate is typed through
     * DateTimeScalarHolder.dateTimeType rather than StringType. Without an explicit type
     * annotation this list is inferred from its elements rather than declared as
     * List<CompiledSelection>.
     */
    private val unlockableContentFieldsSelections = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(ofType = IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "name",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "publicationDate",
            type = CompiledNotNullType(ofType = DateTimeScalarHolder.dateTimeType)
        ).build(),
        CompiledField.Builder(
            name = "productId",
            type = StringType.type
        ).build(),
        CompiledField.Builder(
            name = "publicationId",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "thumbnails",
            type = CompiledNotNullType(CompiledListType(CompiledNotNullType(ThumbnailType.type)))
        ).selections(
            selections = thumbnailTypeSelections
        ).build()
    )

    /**
     * The node is read back under the key unlockableContent rather than node.
     */
    private val nodeSelections = listOf(
        CompiledField.Builder(
            name = "node",
            type = CompiledNotNullType(UnlockableContentType.type)
        ).alias(
            alias = "unlockableContent"
        ).selections(unlockableContentFieldsSelections).build()
    )

    /**
     * Going by its contents, this list holds the whole connection body (pageInfo, an optional
     * totalCount and edges), not only the edges. totalCount is kept only when includeContentCount
     * is true.
     */
    private val edgesSelections = listOf(
        CompiledField.Builder(
            name = "pageInfo",
            type = CompiledNotNullType(PageInfoType.type)
        ).selections(
            selections = pageInfoSelections
        ).build(),
        CompiledField.Builder(
            name = "totalCount",
            type = CompiledNotNullType(ofType = IntType.type)
        ).condition(
            condition = listOf(
                CompiledCondition("includeContentCount", false)
            )
        ).build(),
        CompiledField.Builder(
            name = "edges",
            type = CompiledNotNullType(CompiledListType(CompiledNotNullType(UnlockableContentsEdgeType.type)))
        ).selections(
            selections = nodeSelections
        ).build()
    )

    /**
     * The connection's after argument is a constant null rather than a variable, so only
     * contentFilter and first come from operation variables; for example, maxUnlockableContents =
     * 5 sends first: 5 with after: null on every request. Each publication contributes its id
     * alongside this connection.
     */
    private val unlockableContentsSelections = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(ofType = IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "unlockableContentsConnection",
            type = CompiledNotNullType(UnlockableContentsConnectionType.type)
        ).arguments(
            arguments = listOf(
                CompiledArgument.Builder(
                    name = "after",
                    value = null
                ).build(),
                CompiledArgument.Builder(
                    name = "contentFilter",
                    value = CompiledVariable("unlockableContentsFilter")
                ).build(),
                CompiledArgument.Builder(
                    name = "first",
                    value = CompiledVariable("maxUnlockableContents")
                ).build()
            )
        ).selections(
            selections = edgesSelections
        ).build()
    )

    /**
     * publications is a non-null list of non-null publications, [Publication!]!, with each entry
     * read through unlockableContentsSelections.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "publications",
            type = CompiledNotNullType(ofType = CompiledListType(ofType = CompiledNotNullType(ofType = PublicationProductPublicationType.type)))
        ).selections(
            selections = unlockableContentsSelections
        ).build()
    )
}
