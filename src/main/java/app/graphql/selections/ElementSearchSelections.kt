/*
 * A compiled Apollo selection set for one page of a collection's elements. It selects page info, a
 * total count asked for only when includeContentCount is true, and edges whose node is aliased to
 * element and parses as a ContentElement through CollectionContentSelections.
 */
package app.graphql.selections

import app.catalog.query.CollectionElementType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

internal object ElementSearchSelections {
    /**
     * The edge type is built here from its name alone, with no fields or interfaces, and serves
     * only as the declared type of edges.
     */
    private val edgeType = ObjectType.Builder("CatalogCollectionElementsConnectionEdge").build()
    private val pageInfoFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("PageInfo", listOf("PageInfo")).selections(PageInfoSelections.pageInfoSelections).build(),
    )
    private val contentElementFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("ContentElement", listOf("ContentElement")).selections(CollectionContentSelections.selections).build(),
    )
    /**
     * The node's __typename decides whether the ContentElement fragment applies; any other element
     * type yields only its __typename.
     */
    private val elementFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("ContentElement", listOf("ContentElement")).selections(contentElementFields).build(),
    )
    private val nodeField = listOf(
        CompiledField.Builder("node", CollectionElementType.getType().notNull()).alias("element").selections(elementFields).build(),
    )
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("pageInfo", PageInfoType.type.notNull()).selections(pageInfoFields).build(),
        CompiledField.Builder("totalCount", IntType.type.notNull()).condition(
            listOf(CompiledCondition("includeContentCount", false)),
        ).build(),
        CompiledField.Builder("edges", edgeType.notNull().list().notNull()).selections(nodeField).build(),
    )
}
