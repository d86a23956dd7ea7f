/*
 * Defines the selection tree for paging through catalog menus, reading each page through
 * MenuSelections.menuConnectionSelections in a fragment on CatalogMenusConnection. catalogFields
 * passes appInfo, authorization and deviceInfo to catalog, and menusConnectionFields passes after,
 * filter and first to menusConnection. The operation must declare all of these as variables. The
 * private lists are initialized top to bottom, so each stays above the list that refers to it.
 */
package app.catalog.graphql

import app.catalog.query.CatalogMenusConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.MenuSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object CatalogMenusSelections {
    /**
     * __typename is selected beside the fragment, so the menu fields apply only when the returned
     * type is CatalogMenusConnection.
     */
    private val catalogMenusConnectionTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogMenusConnection", listOf("CatalogMenusConnection")).selections(MenuSelections.menuConnectionSelections).build()
    )

    /**
     * after, filter and first are plain variable references. Nothing here supplies a default, so
     * their values come entirely from the operation's variables.
     */
    private val menusConnectionFields = listOf(
        CompiledField.Builder("menusConnection", CatalogMenusConnectionType.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                CompiledArgument.Builder("first", CompiledVariable("first")).build()
            )
        ).selections(
            catalogMenusConnectionTypeFields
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
            menusConnectionFields
        ).build()
    )
}
