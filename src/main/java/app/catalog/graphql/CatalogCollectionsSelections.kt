/*
 * Builds the compiled selection tree for reading a filtered, sorted page of collections under the
 * catalog root. catalog takes appInfo, authorization and deviceInfo and selects
 * collectionsConnection. collectionsConnection takes after, filter, first and sort and selects
 * __typename plus a fragment on CatalogCollectionsConnection that reuses
 * CollectionElementsSelections. The lists are declared from the leaves up, since Kotlin
 * initializes the object's vals in order and each list reads the one above it.
 */
package app.catalog.graphql

import app.catalog.query.CatalogCollectionsConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.CollectionElementsSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object CatalogCollectionsSelections {

    /**
     * The fragment's type condition and possible-types list both name the connection type, so its
     * fields apply only when __typename equals that name.
     */
    private val typenameFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogCollectionsConnection", listOf("CatalogCollectionsConnection"))
            .selections(CollectionElementsSelections.selections)
            .build(),
    )

    private val collectionsConnectionFields = buildList {
        // Unlike appSettingsConnection, this connection also takes a sort variable.
        add(
            CompiledField.Builder("collectionsConnection", CatalogCollectionsConnectionType.type.notNull())
                .arguments(
                    listOf(
                        CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                        CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                        CompiledArgument.Builder("first", CompiledVariable("first")).build(),
                        CompiledArgument.Builder("sort", CompiledVariable("sort")).build(),
                    )
                )
                .selections(typenameFields)
                .build()
        )
    }

    private val catalogFields = buildList {
        add(
            CompiledField.Builder("catalog", CatalogTypes.type.notNull())
                .arguments(
                    listOf(
                        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                        CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                    )
                )
                .selections(collectionsConnectionFields)
                .build()
        )
    }

    /**
     * Returns the same prebuilt list on every call; nothing is rebuilt per query.
     */
    val selections: List<CompiledSelection>
        get() = catalogFields
}
