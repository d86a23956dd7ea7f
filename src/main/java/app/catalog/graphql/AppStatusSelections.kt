/*
 * Describes the selection tree for the appStatus field, whose result is one of three object types
 * told apart by __typename. appStatus takes the appInfo and deviceInfo variables and selects
 * unionFields, which holds one fragment per possible type. Each fragment selects a per-type list
 * that again reads __typename and holds a fragment of the same name with the shared config, reason
 * or update-URL selections. The lists are built when the object is first touched, in declaration
 * order, so each one may only reference lists declared above it.
 */
package app.catalog.graphql

import app.catalog.query.AppStatusType
import app.catalog.query.StringType
import app.graphql.selections.ConfigSelections
import app.graphql.selections.ReasonSelections
import app.graphql.selections.UpdateUrlSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object AppStatusSelections {

    /**
     * Alias used by the __typename field in each of the four lists below, always wrapped with
     * notNull.
     */
    private val stringType = StringType
    private val appAvailableFields = buildList<CompiledSelection> {
        add(
            CompiledField.Builder("__typename", stringType.type.notNull()).build()
        )
        add(
            CompiledFragment.Builder("AppAvailable", listOf("AppAvailable"))
                .selections(
                    ConfigSelections.selections
                )
                .build()
        )
    }

    private val appUnavailableFields = buildList<CompiledSelection> {
        add(
            CompiledField.Builder("__typename", stringType.type.notNull()).build()
        )
        add(
            CompiledFragment.Builder("AppUnavailable", listOf("AppUnavailable"))
                .selections(
                    ReasonSelections.reasonSelections
                )
                .build()
        )
    }

    private val appUpdateRequiredFields = buildList<CompiledSelection> {
        add(
            CompiledField.Builder("__typename", stringType.type.notNull()).build()
        )
        add(
            CompiledFragment.Builder("AppUpdateRequired", listOf("AppUpdateRequired"))
                .selections(
                    UpdateUrlSelections.updateUrlSelections
                )
                .build()
        )
    }

    /**
     * The response's __typename picks which fragment applies. For example, a value of
     * AppUnavailable matches only the second fragment, whose possible-types list names just that
     * type, so only the reason selections are read for it.
     */
    private val unionFields = buildList<CompiledSelection> {
        add(
            CompiledField.Builder("__typename", stringType.type.notNull()).build()
        )
        add(
            CompiledFragment.Builder("AppAvailable", listOf("AppAvailable"))
                .selections(
                    appAvailableFields
                )
                .build()
        )
        add(
            CompiledFragment.Builder("AppUnavailable", listOf("AppUnavailable"))
                .selections(
                    appUnavailableFields
                )
                .build()
        )
        add(
            CompiledFragment.Builder("AppUpdateRequired", listOf("AppUpdateRequired"))
                .selections(
                    appUpdateRequiredFields
                )
                .build()
        )
    }

    /**
     * Root of the tree and the only list that leaves this object, through selections.
     */
    private val appStatusFields = buildList {
        add(
            CompiledField.Builder("appStatus", AppStatusType.type.notNull())
                .arguments(
                    listOf(
                        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                    )
                )
                .selections(unionFields)
                .build()
        )
    }

    val selections: List<CompiledSelection>
        get() = appStatusFields
}
