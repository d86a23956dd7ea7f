/*
 * Assembles the selection tree for paging through catalog publication products, reading each page
 * through PublicationProductsConnectionSelections.selections inside a fragment on
 * CatalogPublicationProductsConnection. CatalogConnectionsSelections uses the same inner
 * selections, but here the connection is not aliased. It also takes after, filter and first from
 * variables instead of a fixed productId filter. catalogFields nests
 * publicationProductsConnectionFields, which nests the fragment list, so the lists must stay
 * declared in this order.
 */
package app.catalog.graphql

import app.catalog.query.CatalogPublicationProductsConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.PublicationProductsConnectionSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object CatalogPublicationProductsSelections {
    /**
     * __typename is read with the fragment, so the shared fields bind only when the returned type
     * is CatalogPublicationProductsConnection.
     */
    private val catalogPublicationProductsConnectionTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder(
            "CatalogPublicationProductsConnection",
            listOf("CatalogPublicationProductsConnection")
        ).selections(PublicationProductsConnectionSelections.selections).build()
    )

    /**
     * All three connection arguments are variable references, so both the page position and the
     * filter come from the caller.
     */
    private val publicationProductsConnectionFields = listOf(
        CompiledField.Builder("publicationProductsConnection", CatalogPublicationProductsConnectionType.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                CompiledArgument.Builder("first", CompiledVariable("first")).build()
            )
        ).selections(
            catalogPublicationProductsConnectionTypeFields
        ).build()
    )

    /**
     * catalog takes the same three context variables as the other catalog selections.
     */
    val catalogFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("catalog", CatalogTypes.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build()
            )
        ).selections(
            publicationProductsConnectionFields
        ).build()
    )

}
