/*
 * Builds the compiled selection tree for a page of catalog contents. catalog, with appInfo,
 * authorization and deviceInfo, wraps contentsConnection, with after, filter, first and sort. The
 * connection's selections are __typename plus a CatalogContentsConnection fragment that delegates
 * to ContentConnection.selections. Only the outermost list is exposed; the inner ones are private
 * building blocks wired together once when the object is first used.
 */
package app.catalog.graphql

import app.catalog.query.CatalogContentsConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.ContentConnection
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object CatalogContentsSelections {

    /**
     * Used as the connection's whole selection set. A response whose __typename names some other
     * type would match only the __typename field, not the fragment.
     */
    private val typenameFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogContentsConnection", listOf("CatalogContentsConnection"))
            .selections(ContentConnection.selections)
            .build(),
    )

    /**
     * Declared before catalogFields on purpose: that initializer reads this list, and object vals
     * run top to bottom.
     */
    private val contentsConnectionFields = buildList {
        add(
            CompiledField.Builder("contentsConnection", CatalogContentsConnectionType.type.notNull())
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
                .selections(contentsConnectionFields)
                .build()
        )
    }

    val selections: List<CompiledSelection>
        get() = catalogFields
}
