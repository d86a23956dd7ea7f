/*
 * Builds the compiled selection tree for a query that reads only the catalog's activePurchases.
 * catalog takes appInfo, authorization and deviceInfo as operation variables and selects a single
 * leaf field, so no fragments or __typename are involved.
 */
package app.catalog.graphql

import app.catalog.query.CatalogTypes
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.PurchaseOption

object CatalogSelections {

    private val activePurchasesFields = buildList {
        add(
            CompiledField.Builder("activePurchases", PurchaseOption.type.notNull().list().notNull())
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
                .selections(activePurchasesFields)
                .build()
        )
    }

    val selections: List<CompiledSelection>
        get() = catalogFields
}
