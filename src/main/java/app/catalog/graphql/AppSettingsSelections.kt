/*
 * Builds, once, the Apollo compiled selection tree for a query that reads a paged app-settings
 * connection under the catalog root field. The tree nests from the leaves up. catalog takes
 * appInfo, authorization and deviceInfo. Its child appSettingsConnection takes after, filter and
 * first. That connection selects __typename plus a fragment that pulls in the shared
 * AppSettingSelections. Every argument is a CompiledVariable, so its value comes from the
 * operation's variables when the query runs, not from this code.
 */
package app.catalog.graphql

import app.catalog.query.CatalogAppSettingsConnectionTypes
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.AppSettingSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object AppSettingsSelections {

    /**
     * Declared first because the vals below read it while the object initializes. Kotlin runs
     * object initializers top to bottom, so moving this list below its readers would put a null
     * into the tree.
     */
    private val typenameFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogAppSettingsConnection", listOf("CatalogAppSettingsConnection"))
            .selections(AppSettingSelections.selections)
            .build(),
    )

    private val appSettingsConnectionFields = buildList {
        add(
            CompiledField.Builder("appSettingsConnection", CatalogAppSettingsConnectionTypes.type.notNull())
                .arguments(
                    listOf(
                        CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                        CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                        CompiledArgument.Builder("first", CompiledVariable("first")).build(),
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
                .selections(appSettingsConnectionFields)
                .build()
        )
    }

    val selections: List<CompiledSelection>
        get() = catalogFields
}
