/*
 * Builds the selection tree for a paginated connection of menus: pageInfo, an optional totalCount,
 * and edges whose node is exposed under the alias menu. Each menu carries id, name, properties
 * and, optionally, its items under the alias menuItems, and each item reuses MenuItemSelections
 * through a MenuItem fragment. The two optional fields depend on the operation variables
 * includeMenuCount and includeItems. The lists are built from the bottom up, and each private val
 * refers only to vals declared above it, as the object's top-to-bottom initialization requires.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import app.catalog.query.CatalogMenusConnectionEdgeType
import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.MenuItemHolder
import app.catalog.query.MenuType
import app.catalog.query.PageInfoType
import app.catalog.query.PropertyTypes
import app.catalog.query.StringType

object MenuSelections {
    /**
     * Wraps pageInfo as __typename plus a PageInfo fragment whose fields come from
     * PageInfoSelections.
     */
    private val pageInfoFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "PageInfo",
            possibleTypes = listOf("PageInfo"),
        ).selections(PageInfoSelections.pageInfoSelections).build(),
    )

    /**
     * Has the same shape as the private list of the same name in MenuItemSelections but is
     * declared separately here.
     */
    private val propertyFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "Property",
            possibleTypes = listOf("Property"),
        ).selections(KeyValueSelections.selections).build(),
    )

    /**
     * Wraps each item of a menu, and the MenuItem fragment pulls in the full item fields from
     * MenuItemSelections.
     */
    private val menuItemFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "MenuItem",
            possibleTypes = listOf("MenuItem"),
        ).selections(MenuItemSelections.menuItemSelections).build(),
    )

    private val menuItemsSelections = listOf(
        CompiledField.Builder("id", CompiledNotNullType(IdType.type)).build(),
        CompiledField.Builder("name", CompiledNotNullType(StringType.type)).build(),
        CompiledField.Builder("properties", CompiledNotNullType(CompiledListType(CompiledNotNullType(PropertyTypes.type))))
            .selections(propertyFragmentSelections)
            .build(),
        CompiledField.Builder("items", CompiledNotNullType(CompiledListType(CompiledNotNullType(MenuItemHolder.menuItemType))))
            .alias("menuItems")
            .condition(listOf(CompiledCondition("includeItems", false)))
            .selections(menuItemFragmentSelections)
            .build(),
    )

    /**
     * Each edge exposes its node under the key menu, and that node is declared non-null.
     */
    private val menuSelections = listOf(
        CompiledField.Builder("node", CompiledNotNullType(MenuType.type))
            .alias("menu")
            .selections(menuItemsSelections)
            .build(),
    )

    /**
     * Public entry point. totalCount is selected only when includeMenuCount is true, while
     * pageInfo and edges are always selected and both are required.
     */
    val menuConnectionSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder("pageInfo", CompiledNotNullType(PageInfoType.type))
            .selections(pageInfoFragmentSelections)
            .build(),
        CompiledField.Builder("totalCount", CompiledNotNullType(IntType.type))
            .condition(listOf(CompiledCondition("includeMenuCount", false)))
            .build(),
        CompiledField.Builder("edges", CompiledNotNullType(CompiledListType(CompiledNotNullType(CatalogMenusConnectionEdgeType.type))))
            .selections(menuSelections)
            .build(),
    )
}
