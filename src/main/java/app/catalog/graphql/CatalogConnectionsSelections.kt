/*
 * Builds the selection tree for one query that reads three connections side by side under the
 * catalog field: contents, subscriptions and publication products. catalogFields is the only
 * public entry. It nests connectionFields, which nests one private list per connection type, and
 * each of those lists takes its inner fields from a shared selection object in
 * app.graphql.selections. A single productId variable filters all three connections, and the
 * catalog field itself consumes appInfo, authorization and deviceInfo. Kotlin initializes these
 * vals top to bottom, so every list must be declared above the list that uses it.
 */
package app.catalog.graphql

import app.catalog.query.CatalogContentsConnectionType
import app.catalog.query.CatalogPublicationProductsConnectionType
import app.catalog.query.CatalogSubscriptionsConnectionHolder as CatalogSubscriptionsConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.ContentConnection
import app.graphql.selections.PublicationProductsConnectionSelections
import app.graphql.selections.SubscriptionConnectionSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object CatalogConnectionsSelections {
    /**
     * Selects __typename next to a fragment whose only possible type is CatalogContentsConnection,
     * so the ContentConnection fields bind only when the returned type name matches it.
     */
    private val catalogContentsConnectionTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogContentsConnection", listOf("CatalogContentsConnection")).selections(ContentConnection.selections).build()
    )
    /**
     * Built the same way as the contents list, with SubscriptionConnectionSelections supplying the
     * fields for CatalogSubscriptionsConnection.
     */
    private val subscriptionsConnectionTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogSubscriptionsConnection", listOf("CatalogSubscriptionsConnection")).selections(
            SubscriptionConnectionSelections.subscriptionConnectionSelections
        ).build()
    )
    private val publicationProductsConnectionTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogPublicationProductsConnection", listOf("CatalogPublicationProductsConnection")).selections(
            PublicationProductsConnectionSelections.selections
        ).build()
    )

    /**
     * Each connection is aliased, so the response carries the keys contents, subscriptions and
     * publicationProducts in place of the schema field names. All three send the same filter
     * literal, {productId: {value: $productId}}, where only the leaf is a variable, so one
     * productId value scopes every connection.
     */
    private val connectionFields = listOf(
        CompiledField.Builder("contentsConnection", CatalogContentsConnectionType.type.notNull()).alias("contents").arguments(
            listOf(
                CompiledArgument.Builder(
                    "filter", mapOf(
                        "productId" to mapOf(
                            "value" to CompiledVariable("productId")
                        )
                    )
                ).build()
            )
        ).selections(
            catalogContentsConnectionTypeFields
        ).build(),
        CompiledField.Builder("subscriptionsConnection", CatalogSubscriptionsConnectionType.type.notNull()).alias("subscriptions").arguments(
            listOf(
                CompiledArgument.Builder(
                    "filter", mapOf(
                        "productId" to mapOf(
                            "value" to CompiledVariable("productId")
                        )
                    )
                ).build()
            )
        ).selections(
            subscriptionsConnectionTypeFields
        ).build(),
        CompiledField.Builder("publicationProductsConnection", CatalogPublicationProductsConnectionType.type.notNull()).alias("publicationProducts").arguments(
            listOf(
                CompiledArgument.Builder(
                    "filter", mapOf(
                        "productId" to mapOf(
                            "value" to CompiledVariable("productId")
                        )
                    )
                ).build()
            )
        ).selections(
            publicationProductsConnectionTypeFields
        ).build()
    )

    /**
     * Along with productId, the operation must declare appInfo, authorization and deviceInfo,
     * because catalog reads all three.
     */
    val catalogFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("catalog", CatalogTypes.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build()
            )
        ).selections(
            connectionFields
        ).build()
    )
}
