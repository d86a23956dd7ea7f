/*
 * Builds the selection tree for paging catalog contents restricted to issues and ordered by index,
 * reading each page with PublicationSelections. The caller supplies after and filter as variables,
 * while the content-type restriction and the sort order are literals in the query, so variables
 * cannot change them. catalogFields nests contentsConnectionFields, which nests the fragment list,
 * and each must be declared before the list that refers to it.
 */
package app.catalog.graphql

import app.catalog.query.CatalogContentsConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.PublicationSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object CatalogFilteredContentsSelections {
    private val catalogContentsConnectionTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogContentsConnection", listOf("CatalogContentsConnection")).selections(PublicationSelections.selections).build()
    )

    /**
     * If the filter variable is {productId: {value: "p1"}}, the server receives filter {AND:
     * [{productId: {value: "p1"}}, {contentType: {value: "ISSUE"}}]}. The sort list holds one key,
     * index, in ascending order, and no first argument is sent.
     */
    private val contentsConnectionFields = listOf(
        CompiledField.Builder("contentsConnection", CatalogContentsConnectionType.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                // the caller's filter is combined with a fixed ISSUE content type
                CompiledArgument.Builder("filter", mapOf("AND" to listOf(CompiledVariable("filter"), mapOf("contentType" to mapOf("value" to "ISSUE"))))).build(),
                CompiledArgument.Builder("sort", listOf(mapOf("index" to mapOf("direction" to "ASC")))).build()
            )
        ).selections(
            catalogContentsConnectionTypeFields
        ).build()
    )

    val catalogFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("catalog", CatalogTypes.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
            )
        ).selections(
            contentsConnectionFields
        ).build()
    )
}
