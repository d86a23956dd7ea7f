/*
 * Lays out the selection tree for paging through catalog contents, where each page is read with
 * IssueSelections inside a fragment on CatalogContentsConnection. catalogFields wraps
 * contentsConnectionFields, which wraps the typename-plus-fragment list. These vals are
 * initialized top to bottom, so each must stay declared above its user.
 */
package app.catalog.graphql

import app.catalog.query.CatalogContentsConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.IssueSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object CatalogContentsSelections2 {
    /**
     * __typename is read alongside the fragment, so the issue fields bind only to
     * CatalogContentsConnection.
     */
    private val catalogContentsConnectionTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogContentsConnection", listOf("CatalogContentsConnection")).selections(IssueSelections.selections).build()
    )

    /**
     * after and filter are passed through from variables unchanged. No alias, page size or fixed
     * filter is added here, so the response key stays contentsConnection.
     */
    private val contentsConnectionFields = listOf(
        CompiledField.Builder("contentsConnection", CatalogContentsConnectionType.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                CompiledArgument.Builder("filter", CompiledVariable("filter")).build()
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
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build()
            )
        ).selections(
            contentsConnectionFields
        ).build()
    )
}
